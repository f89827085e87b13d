package unnamed;

/**
 * A finished purchase: which product, and whether it was paid.
 */
public final class Purchase {

    public String productId;
    /**
     * ValraNex adds coins only when the purchase is paid and is for its pack.
     */
    public boolean paid;

    public Purchase(String productId, boolean paid) {
        this.productId = productId;
        this.paid = paid;
    }
}
