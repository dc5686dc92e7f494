/*
 * Holds one player's progress through the giveaway setup: the current step, the chosen reward
 * type, and the items or money amount and the duration gathered on the way, all freely settable
 * with no checks.
 */
package dev.limon.limoncore.gui;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class GiveawaySession {

    public enum Step {
        STEP_TYPE, STEP_ITEMS, STEP_MONEY, STEP_TIME, DONE
    }

    public enum RewardType {
        ITEM, MONEY
    }

    private Step step = Step.STEP_TYPE;
    /**
     * Stays null until the type menu sets it.
     */
    private RewardType rewardType;
    private List<ItemStack> rewardItems = new ArrayList<>();
    private double moneyAmount;
    private int durationSeconds;

    public Step         getStep()            { return step; }
    public void         setStep(Step s)      { this.step = s; }

    public RewardType   getRewardType()      { return rewardType; }
    public void         setRewardType(RewardType t) { this.rewardType = t; }

    /**
     * Returns the list itself, so a caller's changes affect the session; the setter replaces it
     * outright.
     */
    public List<ItemStack> getRewardItems()  { return rewardItems; }
    public void setRewardItems(List<ItemStack> l) { this.rewardItems = l; }

    public double getMoneyAmount()           { return moneyAmount; }
    public void   setMoneyAmount(double a)   { this.moneyAmount = a; }

    public int  getDurationSeconds()         { return durationSeconds; }
    public void setDurationSeconds(int s)    { this.durationSeconds = s; }
}
