package com.garreza.care.utils;

/**
 * interface to handles back press of phone*/
public interface BackPressListener
{
    /**
     * Registered through BaseActivity.setOnBackPress.
     */
    public void onBackPressPass();
}
