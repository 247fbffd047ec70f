/*
 * Turns objects and lists into Base64 text with Java serialization, and back again, so they can be
 * kept as strings. Objects written must be Serializable, and reading needs the same classes on the
 * class path.
 */
package com.norralia.gamesdk.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class SerializableUtil {

    public static <E> String list2String(List<E> l) throws IOException{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(l);
        // Base64.DEFAULT inserts line breaks into long output; decoding with DEFAULT accepts them.
        String listString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        oos.close();
        return listString;
    }

    public static String obj2Str(Object o) throws IOException{
        if(o == null){
            // null gives "", but str2Obj("") does not give null back: an empty string decodes to
            // no bytes, and the ObjectInputStream constructor throws EOFException.
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(o);
        String listString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        oos.close();
        return listString;
    }

    public static Object str2Obj(String s) throws StreamCorruptedException, IOException{
        byte[] data = Base64.decode(s.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais);
        Object dataList = null;
        try {
            dataList = ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return dataList;
    }


    public static <E> List<E> string2List(String s) throws StreamCorruptedException, IOException {
        byte[] data = Base64.decode(s.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais);
        List<E> dataList = null;
        try {
            // The object is checked to be a List here, but its elements are never checked against
            // E.
            dataList = (List<E>) ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return dataList;
    }

}
