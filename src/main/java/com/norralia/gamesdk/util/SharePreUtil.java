/*
 * Reads and writes app settings in two private SharedPreferences files. "remember_password" holds
 * the remember-password flag. "cof" holds a payment list, an agreement URL, customer-service
 * contact fields and a logger switch. Each call opens the file by name from the context passed to
 * the constructor, and commit writes synchronously.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norralia.gamesdk.entity.CustomerService;
import com.norralia.gamesdk.log.Print;

public class SharePreUtil {
    private String REMEMBER_PASSWORD = "remember_password";
    private String REMEMBER_PASSWORD_KEY = "remember";
    private String COF = "cof";

    Context mContext;

    public SharePreUtil(Context ctx) {
        mContext = ctx;
    }

    public void rememberPassword(boolean isRemember) {
        SharedPreferences.Editor editor = getSharePreference(REMEMBER_PASSWORD).edit();
        editor.putBoolean(REMEMBER_PASSWORD_KEY, isRemember);
        editor.commit();
    }

    public boolean getRememberPassword() {
        return getSharePreference(REMEMBER_PASSWORD).getBoolean(REMEMBER_PASSWORD_KEY, false);
    }

    public int[] getPayments() {
        // {-1} is returned when no list is stored or when any entry fails to parse.
        int[] retPayments = new int[]{-1};
        try {
            String payments = getSharePreference(COF).getString("payment", "");
            if (!"".equals(payments)) {
                String[] strPayments = payments.split(",");
                int size = strPayments.length;
                int[] arrays = new int[size];
                for (int i = 0; i < size; i++) {
                    // "1,3,5" gives {1, 3, 5}; "1, 3" or "1,x" throws NumberFormatException, which
                    // leaves the {-1} default.
                    arrays[i] = Integer.valueOf(strPayments[i]);
                }
                retPayments = arrays;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return retPayments;
    }

    public String getAgreementUrl() {
        return getSharePreference(COF).getString("agreement_site", "");
    }

    public CustomerService getCustomerService() {
        CustomerService customerService = new CustomerService();
        SharedPreferences sharedPreferences = getSharePreference(COF);
        // Missing keys become empty strings, so every field is filled.
        customerService.officialSite = sharedPreferences.getString("official_site", "");
        customerService.serviceEmail = sharedPreferences.getString("service_email", "");
        customerService.serviceQQ = sharedPreferences.getString("service_qq", "");
        customerService.serviceTel = sharedPreferences.getString("service_tel", "");
        return customerService;
    }

    private SharedPreferences getSharePreference(String preName) {
        return mContext.getSharedPreferences(preName, Context.MODE_PRIVATE);
    }

    public void setLogger() {
        // Logging stays off unless the stored "logger" flag is true.
        Print.setIsAcceptPrint(getSharePreference(COF).getBoolean("logger",false));
    }

}
