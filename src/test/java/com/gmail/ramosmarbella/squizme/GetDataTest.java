/*
 * Checks how GetData.getScores reads the scores server's answer. Gdx.net is a mock that records
 * the request URL and answers at once with the given text. Every result checked here has ten rows
 * of two fields, name then score.
 */
package com.gmail.ramosmarbella.squizme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.gmail.ramosmarbella.squizme.WebServer.GetData;

import org.junit.After;
import org.junit.Test;

/** How the game reads the scores server's answer, and where it asks. */
public class GetDataTest {

	private String url;

	/**
	 * The mock calls the listener inside sendHttpRequest, so the answer is read before getScores
	 * returns.
	 */
	private String[][] answer(String text) {
		Net net = mock(Net.class);
		doAnswer(i -> {
			url = i.<Net.HttpRequest>getArgument(0).getUrl();
			Net.HttpResponse response = mock(Net.HttpResponse.class);
			when(response.getResultAsString()).thenReturn(text);
			i.<Net.HttpResponseListener>getArgument(1).handleHttpResponse(response);
			return null;
		}).when(net).sendHttpRequest(any(), any());
		Gdx.net = net;
		return new GetData().getScores();
	}

	@After
	public void clear() {
		System.clearProperty("scores.server");
	}

	@Test
	public void rowsAreReadAfterTheLeadingCharacterWithEscapedLettersDecoded() {
		// The base address comes from the scores.server property, and clear() removes it after
		// each test so it can't leak into other tests.
		System.setProperty("scores.server", "http://localhost:1");
		String[][] rows = answer(" Bego\\u00f1a#8#J\\u00falia#7#");
		assertEquals("http://localhost:1/data/quiz101/get_scores.php", url);
		assertArrayEquals(new String[] {"Begoña", "8"}, rows[0]);
		assertArrayEquals(new String[] {"Júlia", "7"}, rows[1]);
		assertArrayEquals(new String[2], rows[2]);
	}

	@Test
	public void aShortOrEmptyAnswerLeavesTheMissingFieldsEmpty() {
		// A trailing name without a score keeps a null score. An empty or null answer gives ten
		// empty rows.
		assertArrayEquals(new String[] {"Ana", null}, answer(" Lucia#10#Ana#")[1]);
		assertArrayEquals(new String[10][2], answer(""));
		assertArrayEquals(new String[10][2], answer(null));
	}
}
