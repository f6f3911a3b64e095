package redshift.tools.example;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;

import redshift.tools.objects.WebRequest;

/**
 * Builds a request with params and a date, prints its action XML and hash, then writes two
 * requests to a file and prints the content of the last one read back.
 * Usage: WebRequestExample [file]
 */
public class WebRequestExample {

    public static void main(String[] args) {
        String fileName = args.length > 0 ? args[0] : "webrequests.bin";
        new File(fileName).delete();

        Hashtable<String, String> params = new Hashtable<>();
        params.put("section", "fashion");
        params.put("page", "2");
        WebRequest request = new WebRequest("12", "articles", params);
        request.setDate(new Date());
        System.out.println(request.getWebRequestStr(";", "online"));
        System.out.println("hash: " + request.getHash());

        request.content = "first answer";
        WebRequest.writeWebRequest(request, fileName);
        WebRequest second = new WebRequest("13", "sections");
        second.content = "second answer";
        WebRequest.writeWebRequest(second, fileName);

        WebRequest last = WebRequest.readWebRequests(fileName);
        System.out.println("read back: " + (last == null ? null : last.content));
    }
}
