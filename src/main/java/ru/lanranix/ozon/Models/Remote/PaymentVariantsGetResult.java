/*
 * Extends SimpleOzonResult with one PaymentModel, which in turn carries the client account sum and
 * the payment groups.
 */
package ru.lanranix.ozon.Models.Remote;

public class PaymentVariantsGetResult extends SimpleOzonResult {
    private PaymentModel PaymentModel;

    public PaymentModel getPaymentModel() {
        return PaymentModel;
    }

    public void setPaymentModel(PaymentModel paymentModel) {
        PaymentModel = paymentModel;
    }

}
