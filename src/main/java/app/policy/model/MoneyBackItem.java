/*
 * Holds one money-back row, set by the constructor in argument order. Getters expose name, policy
 * number, date and amount. primeKey, fup, address and agentCode are read as public fields.
 */
package app.policy.model;

/**
 * One survival-benefit (money back) row; date is the SB date.
 */
public class MoneyBackItem {

    public String primeKey, name, policyNo, fup, amount, address, date, agentCode;

    /**
     * The date and fup strings are stored unconverted; MoneyBackAdapter formats them for display.
     */
    public MoneyBackItem(String primeKey, String name, String policyNo, String fup, String amount, String address, String date, String agentCode) {
        this.primeKey = primeKey;
        this.name = name;
        this.policyNo = policyNo;
        this.fup = fup;
        this.amount = amount;
        this.address = address;
        this.date = date;
        this.agentCode = agentCode;
    }

    public String getName() {
        return name;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }
}
