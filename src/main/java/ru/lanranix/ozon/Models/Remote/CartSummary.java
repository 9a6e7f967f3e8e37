/*
 * Totals for a cart: sums, discount, weight, item count, an account value and three score figures,
 * each a plain field with a getter and setter and none computed from the others.
 */
package ru.lanranix.ozon.Models.Remote;

public class CartSummary {

    private Integer FullWeight;

    private Integer Sum;

    /**
     * DoneMinDate is kept as a String, unlike the OzonDate fields in CartItem, so callers get the
     * raw text.
     */
    private String DoneMinDate;

    private Integer ClientAccount;

    /**
     * The score fields are Double while money and count fields are Integer, so scores may carry
     * fractions.
     */
    private Double ScoreValue;

    /**
     * FullSum, Sum and Discount are stored separately; this class does not check that they agree.
     */
    private Integer FullSum;

    private Double ScoreToAdd;

    private Integer Discount;

    private Double ScoreToPay;

    private Integer ItemQty;

    public Integer getClientAccount() {
        return ClientAccount;
    }

    public void setClientAccount(Integer clientAccount) {
        ClientAccount = clientAccount;
    }

    public Integer getDiscount() {
        return Discount;
    }

    public void setDiscount(Integer discount) {
        Discount = discount;
    }

    public String getDoneMinDate() {
        return DoneMinDate;
    }

    public void setDoneMinDate(String doneMinDate) {
        DoneMinDate = doneMinDate;
    }

    public Integer getFullSum() {
        return FullSum;
    }

    public void setFullSum(Integer fullSum) {
        FullSum = fullSum;
    }

    public Integer getFullWeight() {
        return FullWeight;
    }

    public void setFullWeight(Integer fullWeight) {
        FullWeight = fullWeight;
    }

    public Integer getItemQty() {
        return ItemQty;
    }

    public void setItemQty(Integer itemQty) {
        ItemQty = itemQty;
    }

    public Double getScoreToAdd() {
        return ScoreToAdd;
    }

    public void setScoreToAdd(Double scoreToAdd) {
        ScoreToAdd = scoreToAdd;
    }

    public Double getScoreToPay() {
        return ScoreToPay;
    }

    public void setScoreToPay(Double scoreToPay) {
        ScoreToPay = scoreToPay;
    }

    public Double getScoreValue() {
        return ScoreValue;
    }

    public void setScoreValue(Double scoreValue) {
        ScoreValue = scoreValue;
    }

    public Integer getSum() {
        return Sum;
    }

    public void setSum(Integer sum) {
        Sum = sum;
    }
}
