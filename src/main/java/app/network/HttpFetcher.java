/*
 * Performs a blocking HTTP GET and returns the response body as one string, or null when anything
 * fails. The status code is stored in a field but is not returned. Because the call blocks on
 * network I/O, Android does not allow it on the main thread.
 */
package app.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
    private int responseCode;
    public String fetchUrl(String getUrl) {

        HttpURLConnection urlConnection = null;
        InputStream responseStream = null;
        String response = null;
        // Any failure, including a malformed URL, a connection error or an error status that makes
        // getInputStream throw, is printed and leaves response null.
        try {
            URL url = new URL(getUrl);

            //Create connection
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();


            // read the response
            responseCode = urlConnection.getResponseCode();
            responseStream = urlConnection.getInputStream();


            // Read the stream
            response=readStream(responseStream);
            Log.d("response", response);


        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The stream is closed only when a connection was opened.
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                    if (responseStream != null) responseStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return response;
    }
    private String readStream(InputStream is) throws Exception {

        // available() serves only as a size hint for the builder; the loop reads to the end of the
        // stream regardless.
        StringBuilder result = new StringBuilder(is.available());
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = "";

            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so a multi-line body comes back joined without
                // newlines: "a\nb" yields "ab".
                result.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after printing, so the handler in fetchUrl sees the failure and returns
            // null.
            throw e;
        }
        finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();

    }
}
