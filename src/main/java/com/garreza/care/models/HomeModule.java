/*
 * HomeActivity reads product_id and product_name by gallery position. That works because the
 * adapter is built from this same list, so the order of the list is the order on screen.
 */
package com.garreza.care.models;

import java.util.List;

/**
 * The spa's products, from Customer/getProducts.
 */
public class HomeModule {

    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {
        private String product_id;
        private String product_name;
        private String product_image;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_image() {
            return product_image;
        }
    }
}
