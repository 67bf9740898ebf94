package com.garreza.care.API;

/**
 * Defining the type of API call.
 *
 */
public enum APItype {
	/**
	 * Every type other than GET_HOME_LIST is sent as POST by APIexecuter.
	 */
	USER_LOGIN,
	USER_FORGOTPASSWORD,
	USER_REGISTER,
	GET_HOME_LIST,
	GET_PRODUCT_LIST,
	GET_CATEGORY_LIST,
	GET_BOOKING_LIST,
	USER_PAYMENT,
	USER_APPOINTMENT,
	USER_CHANGEPASSWORD;
}
