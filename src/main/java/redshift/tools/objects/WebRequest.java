/*
 * Holds one request: a numeric id, a name, optional string parameters and an optional last date.
 * getWebRequestStr renders it as an XML action element with each parameter in CDATA, and getHash
 * makes an MD5 hex key from the id and the sorted parameters. Only content and date take part in
 * Java serialization; writeWebRequest appends a serialized request to a file, and readWebRequests
 * returns the last one read back.
 */
package redshift.tools.objects;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import redshift.tools.Cam;
import redshift.tools.xmltools;

public class WebRequest implements Serializable {
	/**
	 * A fixed value keeps files written earlier readable as long as the class stays compatible.
	 */
	private static final long serialVersionUID = 6267076384922043902L;

    /**
     * Transient fields come back at their defaults after readWebRequests: keepInCache and
     * checkupdate false, id 0, and status, name and params null.
     */
    public transient boolean keepInCache = false;
    public transient Cam.Status status;

    public String content;
    public Date date;

    private transient int id;
    private transient String name;

    private transient boolean checkupdate = false;

    private transient Hashtable<String, String> params;

    /**
     * The id must parse as an int: "7" works, while "a7" throws NumberFormatException.
     */
    public WebRequest(String id, String name) {
        this.id = Integer.parseInt(id);
        this.name = name;
    }

    public WebRequest(String id, String name, Hashtable<String, String> params) {
        this.id = Integer.parseInt(id);
        this.name = name;
        this.params = params;
    }

    public WebRequest(String id, String name, Hashtable<String, String> params, boolean keepInCache) {
        this.id = Integer.parseInt(id);
        this.name = name;
        this.params = params;
        this.keepInCache = keepInCache;
    }

    public void setDate(Date d) {
        date = d;
    }


    public void setParams(Hashtable<String, String> params) {
        this.params = params;
    }

    /**
     * Adds checkupdate="1" to the rendered action; nothing resets it.
     */
    public void setCheckOnly() {
        checkupdate = true;
    }

    public boolean getCheckupdate() {

        return checkupdate;
    }

    /**
     * With id 5, no date, delimiter "|", userstate "u" and no params, the result is <action
     * name="WEBREQUEST" id="5" delimiter="|" userstate="u" ></action>.
     */
    public String getWebRequestStr(String delimiter, String userstate) {
        String XML = "";
        XML += "<action name=\"" + "WEBREQUEST" + "\" " + "id=\"" + id + "\" " +
                (date != null ? "last=\"" + Cam.formater.format(date) + "\" " : "") +
                "delimiter=\"" + delimiter + "\" " +
                "userstate=\"" + userstate + "\" " +
                (checkupdate ? "checkupdate=\"1\" " : "") + ">";
        if (params != null && params.size() > 0) {
            Enumeration<String> key = params.keys();
            // Hashtable enumeration order is not defined, so param elements may come out in any
            // order; getHash sorts the keys instead.
            while (key.hasMoreElements()) {
                String cle = key.nextElement();
                if (params.get(cle) != null) {
                    XML += "<param name=\"" + cle + "\"><![CDATA[" + params.get(cle) + "]]></param>";
                } else {
                    XML += "<param name=\"" + cle + "\"><![CDATA[" + "" + "]]></param>";
                }
            }
        }
        XML += "</action>";
        return XML;
    }

    public static void  writeWebRequest(WebRequest w, String fileName)
    {
        // A new file gets a stream header; an existing one is appended to without it
        xmltools.WriteFile(fileName, serialize(w,!(new File(fileName)).exists()));
    }

    /**
     * If an IOException occurs, bs stays null and that null is what writeWebRequest passes on to
     * WriteFile.
     */
    private static byte[] serialize(WebRequest request, boolean writeHeader) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] bs = null;
        try {
            ObjectOutputStream oos;
            if (writeHeader)
                oos = new ObjectOutputStream(bos);
            else
                oos = new AppendableObjectOutputStream(bos);
            oos.writeObject(request);
            // Closing flushes the object stream's buffered data into bos; it must come before
            // toByteArray, or the bytes would be incomplete.
            oos.close();

            bs = bos.toByteArray();
        } catch (IOException e) {
        	
        }
        return bs;
    }

    /**
     * readObject throws EOFException at the end instead of returning null. The loop normally ends
     * in the catch, with webRequests holding the last object, and the file closed either way. A
     * missing or unreadable file gives null.
     */
    public static WebRequest readWebRequests(String FileName) {
        WebRequest webRequests = null;
        try (FileInputStream file = new FileInputStream(FileName);
             ObjectInputStream in = new ObjectInputStream(file)) {

            // Keeps the last request in the file; reading stops at end of stream
            boolean read = true;
            while (read) {
                Object o = in.readObject();
                // A null object written to the stream also ends the loop, keeping the last request
                // read before it.
                if (o != null)
                    webRequests = (WebRequest) o;
                else
                    read = false;

            }
            in.close();
        } catch (ClassNotFoundException | IOException e) {
        	
        }
        return webRequests;

    }

    /**
     * With id 3 and params {b=2, a=1}, sorting gives the input "3a=1b=2", whose MD5 becomes a
     * 32-character hex string whatever order the table holds the keys in.
     */
    public String getHash() {
        String input = "" + id;
        if (params != null) {
            Vector<String> keys = new Vector<>(params.keySet());
            Collections.sort(keys);
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext()) {
                String element = iter.next();
                input += element + "=" + params.get(element);
            }
        }

        return md5(input);
    }

    private String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform's default charset, so non-ASCII parameter values hash
            // according to that charset.
            digest.update(text.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            text = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return text;
    }
}
