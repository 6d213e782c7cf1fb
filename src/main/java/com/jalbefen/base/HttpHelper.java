/*
 * Fetches the body of a URL with an HTTP GET and returns it as one string, or null on any failure.
 * A lazily created shared instance is also offered, though the fetch itself is static and does not
 * use it.
 */
package com.jalbefen.base;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

	private static HttpHelper instance = null;
	
	public static HttpHelper instance()
	{
		if(instance == null)
		{
			instance = new HttpHelper();
		}
		
		return instance;
	}
	
	public static String  executeHttpGet(String strURL)
	{
		URL url = null;
        HttpURLConnection connection = null;
        InputStreamReader in = null;
        try {
            url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            // Bounds each read from the response at 5000 ms.
            connection.setReadTimeout(5000);
            in = new InputStreamReader(connection.getInputStream());
            // 下面对获取到的输入流进行读取
            BufferedReader bufr = new BufferedReader(in);
            StringBuffer returnStrTag = new StringBuffer();
            String line = null;
            // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = bufr.readLine()) != null) {
                returnStrTag.append(line);
            }
            return returnStrTag.toString();
        } catch (Exception e) {
                e.printStackTrace();
        } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (in != null) {
                        try {
                                in.close();
                        } catch (IOException e) {
                                e.printStackTrace();
                        } 
                }
        } 
        // Reached only after an exception was caught, so callers must check for null.
        return null;
	}

}
