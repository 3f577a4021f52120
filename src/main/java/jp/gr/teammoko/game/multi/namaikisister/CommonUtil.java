/*
 * Maps an experience total to a level number, a status title and the next level's threshold
 * through one banded lookup table, names the two story routes, and returns fixed page and feed
 * addresses. getLevel, getStatus and getNextExp all call getLevelMessage, choosing a column with
 * its type argument and turning a null result into a default. The two XML methods share
 * getXMLFromHttp, which opens a GET connection and returns the response stream for DOM parsing.
 * One returns a single date value and the other returns a random banner entry whose name is not
 * this app's package name. Every method is static and the class holds no state between calls.
 */
package jp.gr.teammoko.game.multi.namaikisister;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CommonUtil {
    /**
     * Reads column 1 of the table and parses it to an int, e.g. exp 120 falls in the 100 to 199
     * band and gives 3. The bands cover every int, and negative exp lands in the first one, so
     * column 1 always has a value.
     */
    public static int getLevel(int exp){
        String str = getLevelMessage(exp,1,0);
        return str != null ? Integer.parseInt(str):1;
    }
    /**
     * Below 45000 the title ignores rootId. From 45000 up, a rootId other than 1 or 2 gives " ---
     * ".
     */
    public static String getStatus(int exp, int rootId){
        String str = getLevelMessage(exp,2,rootId);
        return str != null ? str: "";
    }
    /**
     * Returns the upper bound of the current band as a total, not the amount still needed, e.g.
     * exp 750 gives "800". At 90000 or more it gives " --- " because there is no higher band.
     */
    public static String getNextExp(int exp){
        String str = getLevelMessage(exp,3,0);
        return str != null ? str: "";
    }
    /**
     * Any id other than 1 or 2 gives null, so callers must check for it. These ids are the rootId
     * values that getLevelMessage branches on.
     */
    public static String getRootText(int rootId){
        if(rootId == 1){
            return "甘えっ子ルート";
        }else if(rootId == 2){
            return "恋人ルート";
        }
        return null;
    }

    /**
     * Bands are half-open ranges [low, high), tested in order. The first catches every exp below
     * 50, including negatives, and the last catches 90000 and up. Band widths grow from 50 up to
     * 2000 and stay 5000 wide from 15000 to 90000. The type selects the column: 1 level, 2 status,
     * 3 next threshold.
     */
    private static String getLevelMessage(int exp,int type,int rootId){
        //1: Level,2: Status,3: nextExp
        if(exp < 50){
            switch(type) {
                case 1:
                    return "1";
                case 2:
                    return "リアル妹";
                case 3:
                    return "50";
            }
        }else if(exp >= 50 && exp < 100){
            switch(type) {
                case 1:
                    return "2";
                case 2:
                    return "リアル妹";
                case 3:
                    return "100";
            }
        }else if(exp >= 100 && exp < 200){
            switch(type) {
                case 1:
                    return "3";
                case 2:
                    return "もっとリアル妹";
                case 3:
                    return "200";
            }
        }else if(exp >= 200 && exp < 300){
            switch(type) {
                case 1:
                    return "4";
                case 2:
                    return "もっとリアル妹";
                case 3:
                    return "300";
            }
        }else if(exp >= 300 && exp < 500){
            switch(type) {
                case 1:
                    return "5";
                case 2:
                    return "もっとリアル妹";
                case 3:
                    return "500";
            }
        }else if(exp >= 500 && exp < 800){
            switch(type) {
                case 1:
                    return "6";
                case 2:
                    return "リアル妹の兄";
                case 3:
                    return "800";
            }
        }else if(exp >= 800 && exp < 1300){
            switch(type) {
                case 1:
                    return "7";
                case 2:
                    return "リアル妹の兄";
                case 3:
                    return "1300";
            }
        }else if(exp >= 1300 && exp < 2000){
            switch(type) {
                case 1:
                    return "8";
                case 2:
                    return "リアル妹の兄";
                case 3:
                    return "2000";
            }
        }else if(exp >= 2000 && exp < 3000){
            switch(type) {
                case 1:
                    return "9";
                case 2:
                    return "妹の友達";
                case 3:
                    return "3000";
            }
        }else if(exp >= 3000 && exp < 5000){
            switch(type) {
                case 1:
                    return "10";
                case 2:
                    return "妹の友達";
                case 3:
                    return "5000";
            }
        }else if(exp >= 5000 && exp < 7000){
            switch(type) {
                case 1:
                    return "11";
                case 2:
                    return "妹の友達";
                case 3:
                    return "7000";
            }
        }else if(exp >= 7000 && exp < 9000){
            switch(type) {
                case 1:
                    return "12";
                case 2:
                    return "ちょっと気になる";
                case 3:
                    return "9000";
            }
        }else if(exp >= 9000 && exp < 11000){
            switch(type) {
                case 1:
                    return "13";
                case 2:
                    return "ちょっと気になる";
                case 3:
                    return "11000";
            }
        }else if(exp >= 11000 && exp < 15000){
            switch(type) {
                case 1:
                    return "14";
                case 2:
                    return "ちょっと気になる";
                case 3:
                    return "15000";
            }
        }else if(exp >= 15000 && exp < 20000){
            switch(type) {
                case 1:
                    return "15";
                case 2:
                    return "続・妹の友達";
                case 3:
                    return "20000";
            }
        }else if(exp >= 20000 && exp < 25000){
            switch(type) {
                case 1:
                    return "16";
                case 2:
                    return "続・妹の友達";
                case 3:
                    return "25000";
            }
        }else if(exp >= 25000 && exp < 30000){
            switch(type) {
                case 1:
                    return "17";
                case 2:
                    return "続・妹の友達";
                case 3:
                    return "30000";
            }
        }else if(exp >= 30000 && exp < 35000){
            switch(type) {
                case 1:
                    return "18";
                case 2:
                    return "リアル妹の変化";
                case 3:
                    return "35000";
            }
        }else if(exp >= 35000 && exp < 40000){
            switch(type) {
                case 1:
                    return "19";
                case 2:
                    return "リアル妹の変化";
                case 3:
                    return "40000";
            }
        }else if(exp >= 40000 && exp < 45000){
            switch(type) {
                case 1:
                    return "20";
                case 2:
                    return "リアル妹の変化";
                case 3:
                    return "45000";
            }
        }else if(exp >= 45000 && exp < 50000){
            switch(type) {
                case 1:
                    return "21";
                case 2:
                    if (rootId == 1) {
                        return "生徒会の兄";
                    } else if (rootId == 2) {
                        return "新しい気持ち";
                    } else {
                        return " --- ";
                    }
                case 3:
                    return "50000";
            }
        }else if(exp >= 50000 && exp < 55000){
            switch(type) {
                case 1:
                    return "22";
                case 2:
                    if (rootId == 1) {
                        return "生徒会の兄";
                    } else if (rootId == 2) {
                        return "新しい気持ち";
                    } else {
                        return " --- ";
                    }
                case 3:
                    return "55000";
            }
        }else if(exp >= 55000 && exp < 60000){
            switch(type) {
                case 1:
                    return "23";
                case 2:
                    if (rootId == 1) {
                        return "生徒会の兄";
                    } else if (rootId == 2) {
                        return "新しい気持ち";
                    } else {
                        return " --- ";
                    }
                case 3:
                    return "60000";
            }
        }else if(exp >= 60000 && exp < 65000){
            switch(type) {
                case 1:
                    return "24";
                case 2:
                    if (rootId == 1) {
                        return "甘えたいの";
                    } else if (rootId == 2) {
                        return "恋心";
                    } else {
                        return " --- ";
                    }
                case 3:
                    return  "65000";
            }
        }else if(exp >= 65000 && exp < 70000){
            switch(type) {
                case 1:
                    return "25";
                case 2:
                    if (rootId == 1) {
                        return "甘えたいの";
                    } else if (rootId == 2) {
                        return "恋心";
                    } else {
                        return " --- ";
                    }
                case 3:
                    return  "70000";
            }
        }else if(exp >= 70000 && exp < 75000){
            switch(type) {
                case 1:
                    return "26";
                case 2:
                    if (rootId == 1) {
                        return "甘えたいの";
                    } else if (rootId == 2) {
                        return "恋心";
                    } else {
                        return " --- ";
                    }
                case 3:
                    return  "75000";
            }
        }else if(exp >= 75000 && exp < 80000){
            switch(type) {
                case 1:
                    return "27";
                case 2:
                    if (rootId == 1) {
                        return "私のお兄ちゃん";
                    } else if (rootId == 2) {
                        return "大好き";
                    } else {
                        return " --- ";
                    }
                case 3:
                    return  "80000";
            }
        }else if(exp >= 80000 && exp < 85000){
            switch(type) {
                case 1:
                    return "28";
                case 2:
                    if (rootId == 1) {
                        return "私のお兄ちゃん";
                    } else if (rootId == 2) {
                        return "大好き";
                    } else {
                        return " --- ";
                    }
                case 3:
                    return  "85000";
            }
        }else if(exp >= 85000 && exp < 90000){
            switch(type) {
                case 1:
                    return "29";
                case 2:
                    if (rootId == 1) {
                        return "私のお兄ちゃん";
                    } else if (rootId == 2) {
                        return "大好き";
                    } else {
                        return " --- ";
                    }
                case 3:
                    return  "90000";
            }
        }else if(exp >= 90000){
            switch(type) {
                case 1:
                    return "30";
                case 2:
                    if (rootId == 1) {
                        return "いっぱい甘えたい";
                    } else if (rootId == 2) {
                        return "お嫁さん";
                    } else {
                        return " --- ";
                    }
                case 3:
                    return  " --- ";
            }
        }
        // Reached only when type is not 1, 2 or 3, because some band always matches; the callers
        // then supply their fallback.
        return null;
    }
    public static String getMyAppUrl(){
        return "https://studio.example/_fromapp/android.html";
    }
    /**
     * The base address comes from the system property feed.base.url when it is set, otherwise from
     * the default. Only the host part can be swapped, and the path suffix stays fixed.
     */
    public static String getMyNew(){return System.getProperty("feed.base.url", "https://app-data.example") + "/flgs/android_new.xml";}
    public static String getMyPrivacyUrl(){
        return "https://studio.example/_fromapp/privacypolicy.html";
    }
    /**
     * Uses the same feed.base.url property and default as getMyNew, so both feeds move together
     * when it is overridden.
     */
    public static String getMyAdvertisement(){return System.getProperty("feed.base.url", "https://app-data.example") + "/flgs/android_private_banner.xml";}
    /**
     * Fetches and parses the document and returns the first child node's value of the first date
     * element under the root. Network, HTTP status and parse exceptions propagate to the caller
     * unchanged. If no date element exists, item(0) returns null and the next call throws
     * NullPointerException.
     */
    public static String getXMLContents(String url) throws Exception{
        Document doc = null;
        InputStream is  = null;
        Element element = null;
        try{
            is = getXMLFromHttp(url);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            doc = dbf.newDocumentBuilder().parse(is);
            element = doc.getDocumentElement();
            // getElementsByTagName searches all descendants in document order, so a date element
            // at any depth counts and only the first is read.
            Element date = (Element)element.getElementsByTagName("date").item(0);
            return date.getFirstChild().getNodeValue();
        }catch(Exception e){
            throw e;
        }
    }
    /**
     * The activity is used only for its package name. The returned map has the keys name and url.
     * Each image element must contain name and url children; if either is absent, item(0) is null
     * and a NullPointerException reaches the caller.
     */
    public static HashMap<String,String> getXMLBanner(String url,Activity activity) throws Exception{
        InputStream is  = null;
        String name = null;
        String url_adr = null;
        try{
            is = getXMLFromHttp(url);
            Document w3cDoc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .parse(is);
            // Every image element below the root is a candidate, in document order, before
            // filtering and shuffling.
            NodeList nodeList = w3cDoc.getDocumentElement().getElementsByTagName("image");
            ArrayList<HashMap<String,String>> list = new ArrayList<>();
            for(int i=0;i<nodeList.getLength();i++){
                Element eachElement = (Element) nodeList.item(i);
                name = eachElement.getElementsByTagName("name").item(0).getTextContent();
                url_adr = eachElement.getElementsByTagName("url").item(0).getTextContent();
                // skip the banner of this app itself
                if(!activity.getPackageName().equals(name)) {
                    // getTextContent has already decoded entities once, so these calls undo a
                    // second layer of escaping. For example, source text x&amp;amp;y parses to
                    // x&amp;y and becomes x&y here. Because &amp; is replaced first, &amp;lt; in
                    // the parsed text turns into &lt; and then into <. Only the exact zero-padded
                    // forms &#058; and &#047; are matched.
                    url_adr = url_adr.replace("&amp;", "&");
                    url_adr = url_adr.replace("&quot;", "\"");
                    url_adr = url_adr.replace("&lt;", "<");
                    url_adr = url_adr.replace("&gt;", ">");
                    url_adr = url_adr.replace("&#39;", "'");
                    url_adr = url_adr.replace("&#058;", ":");
                    url_adr = url_adr.replace("&#047;", "/");
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("name", name);
                    hashMap.put("url", url_adr);
                    list.add(hashMap);
                }
            }
            // Shuffling and taking the first element picks one entry at random. If every entry was
            // skipped or the feed had none, list.get(0) throws IndexOutOfBoundsException to the
            // caller.
            Collections.shuffle(list);
            return list.get(0);
        }catch(Exception e){
            throw e;
        }
    }
    /**
     * Returns an open stream on an HTTP 200 response, and the caller reads it. Any other status
     * throws an IOException with no message.
     */
    private static InputStream getXMLFromHttp(String url)
            throws Exception{
        // Milliseconds, applied only as the connect timeout. No read timeout is set, so the
        // connection's default applies while reading.
        final int TIME_OUT = 3000;
        URL httpURL;
        HttpURLConnection connection = null;
        InputStream is=null;
        try{
            httpURL = new URL(url);
            connection = (HttpURLConnection) httpURL.openConnection();
            connection.setConnectTimeout(TIME_OUT);
            connection.setRequestMethod("GET");
            // getResponseCode sends the request and waits for the status line. Checking it before
            // getInputStream turns every non-200 reply into the same IOException.
            if(connection.getResponseCode()!=HttpURLConnection.HTTP_OK){
                throw new IOException();
            }
            is = connection.getInputStream();
        }catch(Exception e){
            throw e;
        }finally{
            // The stream handed back reads from the open connection, so it is left open then.
            if(connection != null && is == null){
                // Runs only when no stream was obtained, i.e. on a failed connect or a non-200
                // status. A successful connection is left open for the returned stream.
                connection.disconnect();
            }
        }
        return is;
    }
}
