/*
 * Callback contract for network requests: a start notice, success with a DataParser, Bitmap or raw
 * string, and failure with an error text, each tagged with a request code id.
 */
package com.sybelia.ACICO.networkrequest;

import android.graphics.Bitmap;

import com.sybelia.ACICO.pojo.DataParser;

//Network Interface
public interface INetworkListener {

    /*PROCESS START */
    void onProcessStart();
    
    /** PROCESS END*/
    void onSuccess(DataParser object, String requestCodeId);
	
	void onSucess(Bitmap bitmap, String requestCodeId);
	
	void onSuccess(String response, String requestCodeId);

    /*PROCESS FALIURE */
    void onFailure(String error, String requestCodeId);
}
