package dev.limon.limoncore.moderation;

/**
 * Times are epoch milliseconds. An expiresAt of -1 marks a permanent punishment.
 */
public record PunishRecord(int id, String playerUuid, String playerName,
                           String staffName, String reason,
                           long issuedAt, long expiresAt) {

    public boolean isPermanent() {
        return expiresAt == -1L;
    }

    /**
     * A permanent record never expires. An expiry exactly equal to now is not yet expired.
     */
    public boolean isExpired() {
        return !isPermanent() && expiresAt < System.currentTimeMillis();
    }

    public String formatDuration() {
        if (isPermanent()) return "Kalıcı";
        long remaining = expiresAt - System.currentTimeMillis();
        if (remaining <= 0) return "Süresi doldu";
        return formatMillis(remaining);
    }

    /**
     * Only the largest whole unit is kept, so 90_061_000 ms (1d 1h 1m 1s) gives "1 gün". Rounds up
     * to the whole second, so a fresh "1d" reads "1 gün" and 1 ms gives "1 saniye".
     */
    public static String formatMillis(long millis) {
        long seconds = (millis + 999) / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        if (days > 0) return days + " gün";
        if (hours > 0) return hours + " saat";
        if (minutes > 0) return minutes + " dakika";
        return seconds + " saniye";
    }

    // Returns an absolute expiry time, -1 for permanent or -2 for unparsable input
    public static long parseTime(String input) {
        if (input == null) return -2L;
        // Input is trimmed and lowercased, so "30M" means 30 minutes.
        String s = input.toLowerCase().trim();
        if (s.equals("kalici") || s.equals("permanent") || s.equals("p")) return -1L;
        try {
            // Empty input or a bare unit like "d" throws here and returns -2.
            char unit = s.charAt(s.length() - 1);
            long val = Long.parseLong(s.substring(0, s.length() - 1));
            // A value of zero or below is rejected.
            if (val <= 0) return -2L;
            long now = System.currentTimeMillis();
            long offset = switch (unit) {
                case 's' -> val * 1_000L;
                case 'm' -> val * 60_000L;
                case 'h' -> val * 3_600_000L;
                case 'd' -> val * 86_400_000L;
                // An unknown unit is unparsable too; the catch below returns -2.
                default -> throw new NumberFormatException();
            };
            return now + offset;
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return -2L;
        }
    }
}
