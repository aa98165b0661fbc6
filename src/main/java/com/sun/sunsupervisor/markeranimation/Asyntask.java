/*
 * Fetches a URL over HTTP on the calling thread and returns the response body as one string. Lines
 * are joined with no separator, because readLine drops line endings. Connect and read each time
 * out after 7000 ms.
 */
package com.sun.sunsupervisor.markeranimation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Asyntask {

    public String InBackground(String url) {
         HttpURLConnection conn=null;
         StringBuffer sb= new StringBuffer("");

            try{
                // Only spaces are escaped, so "a b" becomes "a%20b"; every other character passes
                // through as given.
                URL url1 = new URL(url.replace(" ", "%20"));

                conn =  (HttpURLConnection)url1.openConnection();
                conn.setConnectTimeout(7000);
                conn.setReadTimeout(7000);
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                while ((inputLine= in.readLine()) !=null){
                    sb.append(inputLine);
                }

                in.close();
            } catch (Exception ex) {
            ex.printStackTrace();
            // A failed request gives "", never the part read before the failure.
            sb.setLength(0);
        }finally {
            try{
                // Runs after both success and failure, so the connection is released either way.
                conn.disconnect();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return sb.toString();
    }
}
