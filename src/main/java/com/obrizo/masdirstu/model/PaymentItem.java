/*
 * Holds one payment entry as strings that only getters expose. The shorter constructor delegates
 * to the longer one with fine fixed at "0", so every entry answers getFine whichever constructor
 * built it.
 */
package com.obrizo.masdirstu.model;

/**
 * One monthly fee entry of the payment list. getMonth gives the month's name, getMonthNumber the
 * month as the server sent it.
 */
public class PaymentItem {
    private String paymentId;
    private String title;
    private String transactionId;
    private String amount;
    private String monthName;
    private String year;
    private String status;
    private String expireDate;
    private String fine;
    private String monthNumber;

    /**
     * An unpaid entry, with the fine that Payment_list worked out for it.
     */
    public PaymentItem(String paymentId, String title, String transactionId, String amount, String month,
                       String monthName, String year, String payType, String status, String expireDate,
                       String fine, String monthNumber) {
        this.paymentId = paymentId;
        this.title = title;
        this.transactionId = transactionId;
        this.amount = amount;
        this.monthName = monthName;
        this.year = year;
        this.status = status;
        this.expireDate = expireDate;
        this.fine = fine;
        this.monthNumber = monthNumber;
    }

    /**
     * A paid entry, which carries no fine.
     */
    public PaymentItem(String paymentId, String title, String transactionId, String amount, String month,
                       String monthName, String year, String payType, String status, String expireDate,
                       String monthNumber) {
        // "0" goes in the fine slot just before monthNumber; every parameter is a String, so a
        // wrong argument order would still compile and silently shift the fields.
        this(paymentId, title, transactionId, amount, month, monthName, year, payType, status, expireDate, "0", monthNumber);
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getTitle() {
        return title;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public String getMonth() {
        return monthName;
    }

    public String getYear() {
        return year;
    }

    public String getStatus() {
        return status;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Never null when built through the shorter constructor, which stores "0" here.
     */
    public String getFine() {
        return fine;
    }

    public String getMonthNumber() {
        return monthNumber;
    }
}
