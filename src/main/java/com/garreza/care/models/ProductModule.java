/*
 * Like CategoryModule, each treatment carries a name, an image, a duration and a price as strings,
 * and it also carries category_id to identify the treatment. Nothing is checked or converted.
 */
package com.garreza.care.models;

import java.util.List;

/**
 * A product's treatments, from Customer/getCategories.
 */
public class ProductModule {

    /**
     * The list is null when the reply has none; its order is the order in the reply.
     */
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {
        private String category_id;
        private String category_name;
        private String category_image;
        private String duration;
        private String price;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_image() {
            return category_image;
        }

        public String getDuration() {
            return duration;
        }

        public String getPrice() {
            return price;
        }
    }
}
