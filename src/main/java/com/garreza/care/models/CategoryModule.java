/*
 * A treatment's name, image, description, duration and price are held as raw strings with no
 * setters or checks. Any of them, or the whole list, can be null.
 */
package com.garreza.care.models;

import java.util.List;

/**
 * A treatment's detail, from Customer/getCategoryDetail.
 */
public class CategoryModule {

    /**
     * The list is null when the reply has none, so check it before reading it.
     */
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {
        private String category_name;
        private String category_image;
        private String category_description;
        private String duration;
        private String price;

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_image() {
            return category_image;
        }

        public String getCategory_description() {
            return category_description;
        }

        public String getDuration() {
            return duration;
        }

        public String getPrice() {
            return price;
        }
    }
}
