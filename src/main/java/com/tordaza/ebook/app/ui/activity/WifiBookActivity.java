/*
 * While the activity is alive, a background thread answers one HTTP request per connection on a
 * port the system picks. GET / returns a small upload page. POST /upload?name=... writes the
 * request body into an "imports" folder under the app's files directory and puts it on the shelf
 * with ImportFileActivity.add. The screen shows the first non-loopback IPv4 address and the port.
 * onDestroy closes the socket, which ends the accept loop.
 */
package com.tordaza.ebook.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.ui.BaseActivity;

import java.io.*;
import java.net.*;
import java.util.Collections;

/** While open, serves an upload page; uploaded files go to the shelf. */
public class WifiBookActivity extends BaseActivity {
    /**
     * Shared by the UI thread and the serve thread; closing it makes a pending accept throw and
     * isClosed return true.
     */
    private ServerSocket server;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_list);
        initTopBarOnlyTitle(R.id.list_toolbar, R.string.wifi_import_txt);
        TextView t = findViewById(R.id.list_loadingview);
        t.setVisibility(View.VISIBLE);
        try {
            // Port 0 lets the system choose a free port, which getLocalPort then reports.
            server = new ServerSocket(0);
            t.setText(getString(R.string.wifi_hint, ip(), server.getLocalPort()));
            // accept blocks, so the loop runs on its own thread.
            new Thread(this::serve).start();
        } catch (Exception e) {
            t.setText(R.string.net_error_txt);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If the socket was never created, server is null and that exception is swallowed here
            // too.
            server.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first IPv4 address that isn't loopback, in the order the interfaces are listed,
     * and falls back to the loopback address when there is none.
     */
    private static String ip() throws Exception {
        for (var n : Collections.list(NetworkInterface.getNetworkInterfaces()))
            for (var a : Collections.list(n.getInetAddresses()))
                if (a instanceof Inet4Address && !a.isLoopbackAddress()) return a.getHostAddress();
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    private void serve() {
        while (!server.isClosed()) {
            // Each connection is closed after a single request, and an error from one client is
            // dropped so the loop goes on.
            try (var s = server.accept()) {
                handle(s);
            } catch (Exception e) {
            }
        }
    }

    private void handle(Socket s) throws Exception {
        // A 3-second read timeout stops a silent client from holding the only server thread
        // indefinitely.
        s.setSoTimeout(3000);
        var in = new DataInputStream(s.getInputStream());
        // The first line is the request line. Any path not matched below gets this 404.
        String l = in.readLine(), r = "404 Not Found\r\n\r\n";
        byte[] body = {};
        // Headers are read in lower case up to the blank line. substring(15) skips the 15
        // characters of "content-length:". With no such header the body stays empty and readFully
        // reads nothing.
        for (String h; !(h = in.readLine().toLowerCase()).isEmpty(); )
            if (h.startsWith("content-length:")) body = new byte[Integer.parseInt(h.substring(15).trim())];
        in.readFully(body);
        if (l.startsWith("GET / ")) {
            // The page has a file picker. The button posts the chosen file raw to
            // upload?name=<encoded name> and shows the reply in an alert.
            r = "200 OK\r\nContent-Type: text/html\r\n\r\n<input type=file id=f><button onclick=\"var x=f.files[0];"
                    + "fetch('upload?name='+encodeURIComponent(x.name),{method:'POST',body:x}).then(r=>r.text()).then(alert)\">Upload</button>";
        } else if (l.matches("POST /upload[? ].*")) {
            // The regex strips "POST /upload" with "?name=" (or any other unbroken tail) and
            // everything from the next space onward. Then getName keeps only the last path
            // segment. Example: "POST /upload?name=My%20Book.txt HTTP/1.1" gives "My%20Book.txt",
            // decoded to "My Book.txt". Without a name it gives "".
            var n = new File(URLDecoder.decode(l.replaceAll("^POST /upload(\\?name=|\\S*)| .*", ""), "UTF-8")).getName();
            r = "400 Bad Request\r\n\r\nEmpty";
            // The reply stays 400 when the body is empty or the name is only dots, including "",
            // "." and "..".
            if (body.length > 0 && !n.matches("\\.*")) {
                // An upload with the same name overwrites the earlier file. add then finds the
                // path already on the shelf, but the reply is still OK.
                File f = new File(getFilesDir(), "imports/" + n);
                f.getParentFile().mkdirs();
                try (OutputStream o = new FileOutputStream(f)) {
                    o.write(body);
                }
                ImportFileActivity.add(f);
                r = "200 OK\r\n\r\nOK";
            }
        }
        // The status line gets the "HTTP/1.0" prefix. No Content-Length is sent, so closing the
        // socket marks the end of the body.
        s.getOutputStream().write(("HTTP/1.0 " + r).getBytes());
    }
}
