/*
 * Fetches up to ten name and score pairs from a remote scores script by HTTP GET through libGDX
 * networking and parses them into one shared 10 by 2 array. getScores starts the request and
 * returns that array at once; the listener fills it when the response arrives, so its slots stay
 * null until then, and a failed or cancelled request leaves it unchanged.
 */
package com.gmail.ramosmarbella.squizme.WebServer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;

public class GetData {

    private String[][] result;

    public GetData(){
        result = new String[10][2];
    }

    public String[][] getScores() {
        HttpRequest httpRequest = new HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(System.getProperty("scores.server", "http://www.scores-host.example") + "/data/quiz101/get_scores.php");
        Gdx.net.sendHttpRequest(httpRequest, new HttpResponseListener() {

            public void handleHttpResponse(HttpResponse httpResponse) {
                // After a leading character, the response holds '#'-terminated name and score fields
                String response_text = httpResponse.getResultAsString();
                if (response_text == null || response_text.isEmpty()) {
                    return;
                }
                response_text = UnicodetoString(response_text.substring(1));
                // Example: once the first character is dropped, "Ana#120#Luis#95#" puts Ana and
                // 120 in result[0] and Luis and 95 in result[1]; parsing stops at the first
                // missing '#', leaving later rows as they were.
                for(int i=0;i<10;i++){
                    int end = response_text.indexOf("#");
                    if (end < 0) {
                        break;
                    }
                    result[i][0]=response_text.substring(0, end);
                    response_text = response_text.substring(end+1);
                    end = response_text.indexOf("#");
                    if (end < 0) {
                        break;
                    }
                    result[i][1]=response_text.substring(0, end);
                    response_text = response_text.substring(end+1);
                }
            }

            public void failed(Throwable t) {
            }

            public void cancelled() {
            }
        });
        return result;
    }
    private String UnicodetoString(String response_text) {
        return response_text.replaceAll("u00f1", "ñ").replaceAll("u00d1", "Ñ").replaceAll("u00e1", "á")
        .replaceAll("u00e9", "é").replaceAll("u00ed", "í").replaceAll("u00f3", "ó")
        .replaceAll("u00fa", "ú").replaceAll("\\\\", "");
    }
}
