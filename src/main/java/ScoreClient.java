import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import app.keys.KeyMapD;

/** Threaded score extraction */
public class ScoreClient extends Thread implements GameConfig, KeyMapD {

	public final String scoreUrl = /* Score retriever */ serverUrl() + "ShowScore.asp?" + "game=Area52" + "&series=40" + "&top=5";
	int mode;
	String playerName;
	String scoreText;

	static HttpConnection connection;
	static InputStream inputStream;

	/** Base address of the score server: the MIDlet's Score-Server-URL attribute, else the game's own server */
	static String serverUrl() {
		String url = GameCanvas.midlet.getAppProperty("Score-Server-URL");
		return (url != null) ? url : "http://203.0.113.10/wapsite/";
	}

	/* Constructor for Threaded access to commands */
	public ScoreClient(int choice) {
		mode = choice;
	}
	
	/** Fetches the top scores or submits a score, depending on the mode */
	public void run() {
		switch (mode) {
		
		/* Get Top Scorers */
		case 0:
			try {
				// The stream is opened before the response code is checked. Both are kept in
				// statics so closeConnection can close them from another thread.
				connection = (HttpConnection) Connector.open(scoreUrl);
				inputStream = connection.openInputStream();
				connection.getType();
				// getLength is -1 when the length is unknown. That case falls through to the loop
				// that reads byte by byte until end of stream.
				int length = (int) connection.getLength();
				
				int responseCode = connection.getResponseCode();
				
				if (responseCode == HttpConnection.HTTP_OK) {
					String scoreText = "";					
					if (length > 0) {
						byte data[] = new byte[length];
						// Reads until all length bytes have come, however the network splits them.
						new DataInputStream(inputStream).readFully(data);
						for (int i = 0; i < data.length; i++) {
							// Each byte becomes one char, so text outside single-byte encodings is
							// garbled.
							scoreText += (char) data[i];
						}
					} else {
						int ch;
						while((ch = inputStream.read()) != -1) {
							scoreText += (char) ch;
						}
					}
					if(scoreText != null) {
						MenuScreen.parseScores(scoreText);
					}
					
				} else {
					throw (new Exception("Cannot connect ... " + responseCode));
				}
				
			} catch (Exception ex) {

				// Any failure, including a status other than 200, clears all three score flags so
				// the menu can ask again.
				MenuScreen.scoreRequested = false;
				MenuScreen.scoreFetchStarted = false;
				MenuScreen.scoresLoaded = false;				

			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
						inputStream = null;
					}
					if (connection != null) {
						connection.close();
						connection = null;
					}
				} catch (Exception ex) {
				}
			}

			break;

		/* Submit Score */
		case 1:
			
			try {
				
				String url = serverUrl() + "SubmitScore.asp?" + "game=Area52" + "&name=" + encode(MenuScreen.playerName) + "&score=" + MenuScreen.playerScore + "&series=40";
				connection = (HttpConnection)Connector.open(url);
				// Reading the response code is what sends the request; the body is never read.
				connection.getResponseCode(); 
				MenuScreen.scoreSubmitted = true;
				
				
			} catch (Exception ex) {

				MenuScreen.scoreSubmitted = false;

			} finally {
				// The name is cleared whether the submit succeeded or not.
				MenuScreen.playerName = "";
				try {
					if (connection != null) {
						connection.close();
						connection = null;
					}
				} catch (Exception ex) {
				}
			}
			
			break;				
		}
		
	}
	
	/** The text as a query value: letters, digits and - . _ ~ stay, every other UTF-8 byte becomes %XX */
	static String encode(String text) throws UnsupportedEncodingException {
		byte[] bytes = text.getBytes("UTF-8");
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			char c = (char) (bytes[i] & 0xFF);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-._~".indexOf(c) != -1) {
				out.append(c);
			} else {
				out.append('%').append(Integer.toHexString(0x100 | c).substring(1).toUpperCase());
			}
		}
		return out.toString();
	}

	/** cleanup */
	static void closeConnection() {
		try {
			// If inputStream is null this throws before connection is closed, and the exception is
			// swallowed.
			inputStream.close();
			inputStream = null;
			
			connection.close();
			connection = null;
		} catch (Exception ex) {
		}	
	}
}
