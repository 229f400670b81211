/*
 * Gives subclasses a UserCtr, built from the same context, that loads the stored login.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

public class UserBaseCtr extends BaseCtr {

	protected UserCtr user;
	
	public UserBaseCtr(Context context) {
		super(context);
		
		user = new UserCtr(context);
	}
	
}
