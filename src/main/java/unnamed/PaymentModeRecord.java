package unnamed;

/**
 * One entry of the "paymentModesList" in the payment-mode reply: property 0 is the id, property 1
 * the name the spinner shows.
 */
public class PaymentModeRecord {
    public int paymentModeId;
    public String paymentModeName;

    /**
     * This class does not implement KvmSerializable. Indexes other than 0 and 1 return null.
     */
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return paymentModeId;
            case 1:
                return paymentModeName;
        }
        return null;
    }
}
