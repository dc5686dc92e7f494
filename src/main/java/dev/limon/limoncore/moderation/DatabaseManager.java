package dev.limon.limoncore.moderation;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps bans, mutes and warnings in one SQLite table, told apart by its type column. A player has
 * at most one ban and one mute; warnings pile up. SQL errors are rethrown unchecked.
 */
public class DatabaseManager {

    private static final String BAN  = "BAN";
    private static final String MUTE = "MUTE";
    private static final String WARN = "WARN";

    private final Connection conn;

    public DatabaseManager(File file) {
        file.getParentFile().mkdirs();
        try {
            conn = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
            try (Statement st = conn.createStatement()) {
                st.executeUpdate("CREATE TABLE IF NOT EXISTS punishments ("
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, "
                        + "uuid TEXT NOT NULL, name TEXT, staff TEXT, reason TEXT, "
                        + "issued_at INTEGER NOT NULL, expires_at INTEGER NOT NULL)");
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Veritabanı açılamadı: " + file, e);
        }
    }

    // ── Ban / Mute ────────────────────────────────────────────────────────────

    public void addBan(UUID uuid, String name, String staff, String reason, long expiresAt) {
        replace(BAN, uuid, name, staff, reason, expiresAt);
    }

    public void addMute(UUID uuid, String name, String staff, String reason, long expiresAt) {
        replace(MUTE, uuid, name, staff, reason, expiresAt);
    }

    /**
     * An expired record is still returned until it is removed; callers check isExpired().
     */
    public PunishRecord getActiveBan(UUID uuid)  { return latest(BAN, uuid); }
    public PunishRecord getActiveMute(UUID uuid) { return latest(MUTE, uuid); }

    public void removeBan(UUID uuid)  { update("DELETE FROM punishments WHERE type = ? AND uuid = ?", BAN, uuid.toString()); }
    public void removeMute(UUID uuid) { update("DELETE FROM punishments WHERE type = ? AND uuid = ?", MUTE, uuid.toString()); }

    // ── Warn ──────────────────────────────────────────────────────────────────

    public void addWarn(UUID uuid, String name, String staff, String reason) {
        // Warnings never expire, so they are stored as permanent.
        insert(WARN, uuid, name, staff, reason, -1L);
    }

    public int getWarnCount(UUID uuid) {
        return getWarns(uuid).size();
    }

    /** Oldest first. */
    public List<PunishRecord> getWarns(UUID uuid) {
        return query("SELECT * FROM punishments WHERE type = ? AND uuid = ? ORDER BY id",
                WARN, uuid.toString());
    }

    public void close() {
        try {
            conn.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    // ── Yardımcılar ───────────────────────────────────────────────────────────

    // Synchronized because chat checks mutes off the main thread.
    private synchronized void replace(String type, UUID uuid, String name, String staff,
                                      String reason, long expiresAt) {
        update("DELETE FROM punishments WHERE type = ? AND uuid = ?", type, uuid.toString());
        insert(type, uuid, name, staff, reason, expiresAt);
    }

    private void insert(String type, UUID uuid, String name, String staff, String reason, long expiresAt) {
        update("INSERT INTO punishments (type, uuid, name, staff, reason, issued_at, expires_at) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?)",
                type, uuid.toString(), name, staff, reason, System.currentTimeMillis(), expiresAt);
    }

    private PunishRecord latest(String type, UUID uuid) {
        List<PunishRecord> list = query(
                "SELECT * FROM punishments WHERE type = ? AND uuid = ? ORDER BY id DESC LIMIT 1",
                type, uuid.toString());
        return list.isEmpty() ? null : list.get(0);
    }

    private synchronized void update(String sql, Object... params) {
        try (PreparedStatement ps = prepare(sql, params)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized List<PunishRecord> query(String sql, Object... params) {
        List<PunishRecord> list = new ArrayList<>();
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                list.add(new PunishRecord(rs.getInt("id"), rs.getString("uuid"),
                        rs.getString("name"), rs.getString("staff"), rs.getString("reason"),
                        rs.getLong("issued_at"), rs.getLong("expires_at")));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
        return ps;
    }
}
