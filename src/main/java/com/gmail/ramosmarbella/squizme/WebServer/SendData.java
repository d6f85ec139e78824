/*
 * Posts one name and score to a remote scores script as soon as it is constructed, sending both as
 * form-encoded parameters through libGDX networking; the response, a failure and a cancellation
 * are all ignored.
 */
package com.gmail.ramosmarbella.squizme.WebServer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.net.HttpParametersUtils;

import java.util.HashMap;
import java.util.Map;

public class SendData {
    public SendData(String name,int score){
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("name", name);
        parameters.put("score", score+"");
        HttpRequest httpPost = new HttpRequest(Net.HttpMethods.POST);
        // The host comes from the scores.server system property, with a fixed default when that
        // property is unset.
        httpPost.setUrl(System.getProperty("scores.server", "http://www.scores-host.example") + "/data/quiz101/insert_scores.php");
        httpPost.setContent(HttpParametersUtils.convertHttpParameters(parameters));
        Gdx.net.sendHttpRequest(httpPost, new HttpResponseListener(){

            public void handleHttpResponse(HttpResponse httpResponse) {
            }

            public void failed(Throwable t) {

            }

            public void cancelled() {

            }
        });
    }
}
