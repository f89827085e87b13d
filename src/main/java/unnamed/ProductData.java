package unnamed;

/**
 * A product the store offers.
 */
public final class ProductData {

    /**
     * This id is passed to Store.purchase when the product is bought.
     */
    public String id;

    public ProductData(String id) {
        this.id = id;
    }
}
