/*
 * Keeps saved user records in one file on external storage, under the SD card path plus
 * "_pgame/tmp" and named by Signature.MD5 of a fixed string. The file holds hex text from
 * SecretUtil.encrypt. Decrypted, it is a list of records, each written as "@@" + name + "//" +
 * JSON. The constructor loads and decrypts the file into userData, which the read methods use as a
 * cache and which updataUserByName refreshes after each write. Any exception in the constructor
 * sets AESDecryptError; after that, lookups return null or an empty list and saves are skipped.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

import com.norralia.gamesdk.manager.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class SDCardUtil {
    /**
     * Starts as File("") so it is never null, even when no SD card path is found; otherwise it
     * points to the data file.
     */
    File file;
    String sdCardPath;
    /**
     * Decrypted file content shared by all methods; it becomes null when SecretUtil.decrypt fails,
     * because decrypt returns null rather than throwing.
     */
    String userData = "";
    /**
     * Set by any exception in the constructor, not only by a decryption failure, and never cleared
     * for the life of the object.
     */
    boolean AESDecryptError;

    public SDCardUtil() {
        FileInputStream fileInputStream = null;

        try{
            file = new File("");
            sdCardPath = FileUtils.getSDCardPath();
            if (sdCardPath != null) {
                sdCardPath += File.separator + "_pgame/tmp";
                file = new File(sdCardPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // saveDataBySDCard and deleteFile build the same MD5 name, so all three must
                // change together.
                file = new File(sdCardPath,
                        Signature.MD5("xlcompany"));
                if (!file.exists()) {
                    // Creating an empty file lets the read below return an empty string instead of
                    // failing on a missing file.
                    file.createNewFile();
                }
                fileInputStream = new FileInputStream(file);
                userData = WebUtil.read(fileInputStream);

                // An empty file is left as "" rather than passed to decrypt.
                if (userData != null && !userData.equals("")) {
                    userData = SecretUtil.decrypt("xunlecompanylock",
                            userData);
                }
            } else {
                sdCardPath = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            AESDecryptError= true;
        } finally{
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getJsonByName(String userName) {
        if (!file.exists() || AESDecryptError) {
            return null;
        }

        FileInputStream fileInputStream = null;

        try {
            // Reloads from disk when the cache is empty, for example after deleteFile or after a
            // failed decrypt in the constructor.
            if (userData == null || "".equals(userData)) {
                fileInputStream = new FileInputStream(file);
                userData = WebUtil.read(fileInputStream);
                if (!userData.equals("")) {
                    userData = SecretUtil.decrypt("xunlecompanylock",
                            userData);
                }
            }
            // For "@@alice//{...}@@bob//{...}" this gives "", "alice//{...}" and "bob//{...}"; the
            // leading empty element comes from the "@@" written before every record.
            String[] strs = userData.split("@@");
            // Only a string made of nothing but separators, such as "@@", splits to an empty
            // array, because split drops trailing empty strings.
            if (strs.length==0) {
                return null;
            }
            for (String s : strs) {
                // contains is only a quick filter: with userName "al", the record "alice//..."
                // passes here but fails the exact name match below.
                if(s.contains(userName)){
                    if(!s.equals("")){
                        String[] userone=s.split("//");
                        if(userName.equals(userone[0]))
                            return userone[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void saveDataBySDCard(JSONObject json, String username) {
        if (AESDecryptError) {
            return;
        }

        try {
            //确保目录和文件存在
            File dir = new File(sdCardPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file_user = new File(sdCardPath,
                    Signature.MD5("xlcompany"));
            if (!file_user.exists()) {
                file_user.createNewFile();
            }

            if (file_user.exists()) {
                updataUserByName(username, file_user, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteFile(){
        File file_user = new File(sdCardPath, Signature.MD5("xlcompany"));
        if (file_user.exists()) {
            file_user.delete();
        }
        // Clearing the cache makes the next lookup or save reread the file, which saveDataBySDCard
        // recreates empty.
        userData = "";
    }

    private void updataUserByName(String userid, File file, JSONObject jsondata) {
        FileInputStream userfis = null;
        FileOutputStream userfos = null;
        try {
            // The cache must be filled before the output stream is opened, because opening that
            // stream truncates the file.
            if (userData == null || "".equals(userData)) {
                userfis = new FileInputStream(file);
                userData = WebUtil.read(userfis);
                if (!userData.equals("")) {
                    userData = SecretUtil.decrypt("xunlecompanylock",
                            userData);
                }
            }

            userfos = new FileOutputStream(file);
            String[] strs = userData.split("@@");
            StringBuffer sb = new StringBuffer();
            // one starts as the whole split array and is replaced only when a record starts with
            // userid; the loop reads it to set flag.
            String[] one = strs;
            boolean flag = false;
            boolean ishas = false;
            for (String str : strs) {
                boolean replaced = false;
                if (str.startsWith(userid)) {
                    //如果存在更新该用户
                    one = str.split("//");
                    if (userid.equals(one[0])) {
                        sb.append("@@");
                        sb.append(userid);
                        sb.append("//");
                        sb.append(jsondata.toString());
                        ishas = true;
                        replaced = true;
                    }
                }
                // Empty pieces, such as the one before the first "@@", are dropped, so the rebuilt
                // text has no doubled separators.
                if (!replaced && !str.equals("")) {
                    sb.append("@@");
                    sb.append(str);
                }
                // flag ends true only if no record was replaced. Once ishas is set, one holds the
                // replaced record's parts, which have more than one element, so every later pass
                // sets flag back to false. If the split gives an empty array, the loop never runs
                // and flag stays false.
                flag = true;
                if (one.length != 1 && ishas) {
                    flag = false;
                }
            }
            //如果不存在的保存
            if (flag) {
                sb.append("@@");
                sb.append(userid);
                sb.append("//");
                sb.append(jsondata);
            }

            userfos.write(SecretUtil.encrypt("xunlecompanylock", sb.toString()).getBytes());
            // The cache keeps the plain text, matching what the constructor stores after
            // decrypting.
            userData = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (userfis != null) {
                try {
                    userfis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (userfos != null) {
                try {
                    userfos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ArrayList<String> getAllName(Context context) {
        ArrayList<String> names = new ArrayList<String>();
        if (AESDecryptError) {
            return names;
        }
        // Without an SD card, the names come from UserManager instead of the file.
        if (FileUtils.checkSDCard()) {
            if (!file.exists()) {
                return names;
            }
            // Reads only the cache, not the file; when the cache is empty or null, the returned
            // list is empty.
            if (userData != null && !"".equals(userData)) {
                String[] strs = userData.split("@@");
                // A single piece means the text contains no "@@" at all, so it is not in the
                // record format and UserManager is used instead.
                if (strs.length == 1) {
                    return new UserManager(context, null).getSavaUserNames();
                } else {
                    for (String s : strs) {
                        String[] x;
                        if (!s.equals("")) {
                            x = s.split("//");
                            // Names that are blank after trimming are skipped, but each kept name
                            // is added untrimmed.
                            if (!x[0].trim().equals("")) {
                                names.add(x[0]);
                            }
                        }
                    }
                }
            }
        } else {
            return new UserManager(context, null).getSavaUserNames();
        }
        return names;
    }

    /**
     * Returns the first entry of a list such as the one getAllName builds, or null when the list
     * is empty.
     */
    public String getFristNameBySDCard(ArrayList<String> names, Context context) {
        if (names.size() != 0) {
            context.getSharedPreferences("user", context.MODE_PRIVATE).edit().commit();
            return names.get(0);
        } else {
            return null;
        }
    }
}
