package unnamed;

/**
 * The wallet top-up screen as MainActivity opens it from the menu's top-up item and when
 * PaymentResponseActivity comes back with frgToLoad=1 ("Back to Payment"): the amount entry of
 * LcoPaymentFragment, which goes on to the payment page.
 */
public class PaymentState extends LcoPaymentFragment {
}
