/*
 * Talks to the game server over HTTP with Apache HttpClient and turns its replies into strings,
 * lists, DOM documents and changes to the player. Each request method builds its own client with
 * connect and read timeouts, posts to one of the fixed endpoints derived from ServerUrl, and
 * returns the response body as text, falling back to "" or null after logging a failure.
 * ProcessReturn takes such reply text, cuts off a trailing HTML comment, parses the rest with
 * XMLfromString and applies its message, mysql, upgrade and credits elements to the activity's
 * player object. The class holds only static constants, so its instances share no mutable state
 * and its calls need no particular order.
 */
package com.pelnorix.game;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnorix.astroid.AstroidsActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.andengine.util.debug.Debug;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AstroidWebService {
	// Base address of the game server; the system property astroid.server points it elsewhere.
	private static final String ServerUrl = System.getProperty("astroid.server", "http://game-server.example");
	/**
	 * Each endpoint is built once at class load from ServerUrl, so setting astroid.server after
	 * the class has loaded does not move these addresses.
	 */
	private static final String HighScoresUrl = ServerUrl + "/get_high_scores.php";
	private static final String HighStagesUrl = ServerUrl + "/get_high_stages.php";
	private static final String GetPlayerUrl = ServerUrl + "/get_player.php";
	private static final String UpdatePlayerUrl = ServerUrl + "/update_player.php";
	private static final String MessageUrl = ServerUrl + "/get_message.php";
	private static final String GamerExistsUrl = ServerUrl + "/get_gamer_exists.php";
	/**
	 * Used as both the connect and the read timeout, so a request can wait up to 5 s to connect
	 * and then up to 5 s for each read; the update methods double it to 10000 ms.
	 */
	private static final int TIMEOUT_MILLISEC = 5000; 
	
	/**
	 * Delegates to getHighs, so a failed request yields null rather than "".
	 */
	public String getHighScores(String gamer_name, String rank) {
		return getHighs(HighScoresUrl, gamer_name, rank);
	}
	
	public String getHighStages(String gamer_name, String rank) {
		return getHighs(HighStagesUrl, gamer_name, rank);
	}
	
	// URL-encodes a query value; a null value is sent as "null" like plain concatenation
	private static String encodeQueryValue(String value) throws UnsupportedEncodingException {
		// UTF-8 is a charset every Java runtime must support, so the declared exception does not
		// occur in practice; for example "a&b" becomes "a%26b", so a name cannot inject an extra
		// query parameter.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	/**
	 * Sends gamer_name and rank three ways at once: as client parameters, in the query string and
	 * in a form-encoded body. It returns the body text, or null when anything fails.
	 */
	public String getHighs(String url, String gamer_name, String rank) {
		try {
			 HttpParams httpParameters = new BasicHttpParams();
		     // Set the timeout in milliseconds until a connection is established.
		     HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC);
		     // Set the default socket timeout (SO_TIMEOUT) 
		     // in milliseconds which is the timeout for waiting for data.
		     HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC);
		     httpParameters.setParameter("gamer_name", gamer_name);
		     httpParameters.setParameter("rank", rank);
			// Create a new HttpClient and Post Header
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    // For example gamer_name "Ann B" and rank "5" give "?gamer_name=Ann+B&rank=5", because
		    // URLEncoder encodes a space as a plus sign.
		    HttpPost httppost = new HttpPost(url + "?gamer_name=" + encodeQueryValue(gamer_name) + "&rank=" + encodeQueryValue(rank));

		    // Add your data
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("gamer_name", gamer_name));
		    nameValuePairs.add(new BasicNameValuePair("rank", rank));
		    // The body is sent as application/x-www-form-urlencoded with the same two pairs.
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		    // Execute HTTP Post Request
		    try {
		    	// Create a response handler
		        ResponseHandler<String> responseHandler = new BasicResponseHandler();
		        // BasicResponseHandler returns the body only for a status below 300; for any other
		        // status it throws HttpResponseException, a ClientProtocolException, which is
		        // caught below so the method falls through to null.
		        return httpclient.execute(httppost, responseHandler);
		    } catch (ClientProtocolException e) {
		    	e.printStackTrace();
			}
		}
		catch (Throwable t) {
		    Debug.w("Request failed: " + t.toString());
		}
	    // Null is this method's failure value, while getPlayer and getGamerExists return "", so
	    // callers of the high-score methods must check for null.
	    return null;
	}

	
	/**
	 * Asks the server for one player's record. The query carries gamer_name and password, while
	 * the client parameters and the form body pair the password with the key "rank". It returns ""
	 * on any failure.
	 */
	public String getPlayer(String gamer_name, String password) {
		try {
			 HttpParams httpParameters = new BasicHttpParams();
		     // Set the timeout in milliseconds until a connection is established.
		     HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC);
		     // Set the default socket timeout (SO_TIMEOUT) 
		     // in milliseconds which is the timeout for waiting for data.
		     HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC);
		     httpParameters.setParameter("gamer_name", gamer_name);
		     httpParameters.setParameter("rank", password);
		    // Create a new HttpClient and Post Header
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(GetPlayerUrl+ "?gamer_name=" + encodeQueryValue(gamer_name) + "&password=" + encodeQueryValue(password));

		    // Add your data
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("gamer_name", gamer_name));
		    nameValuePairs.add(new BasicNameValuePair("rank", password));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		    // Execute HTTP Post Request
		    try {
		    	// Create a response handler
		        ResponseHandler<String> responseHandler = new BasicResponseHandler();
		        return httpclient.execute(httppost, responseHandler);
		    } catch (ClientProtocolException e) {
		    	e.printStackTrace();
			}
		}
		catch (Throwable t) {
		    Debug.w("Request failed: " + t.toString());
		}
	    return "";
	}

	/**
	 * Posts with no parameters or body; response starts as "" so that a non-2xx status, a timeout
	 * or any other throwable leaves "" as the result.
	 */
	public String getMessage() {
		String response = "";
		try {
			 HttpParams httpParameters = new BasicHttpParams();
		     // Set the timeout in milliseconds until a connection is established.
		     HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC);
		     // Set the default socket timeout (SO_TIMEOUT) 
		     // in milliseconds which is the timeout for waiting for data.
		     HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC);
		    // Create a new HttpClient and Post Header
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(MessageUrl);

		    // Execute HTTP Post Request
		    try {
		    	// Create a response handler
		        ResponseHandler<String> responseHandler = new BasicResponseHandler();
		        response = httpclient.execute(httppost, responseHandler);
		    } catch (ClientProtocolException e) {
		    	e.printStackTrace();
			}
		}
		catch (Throwable t) {
		    Debug.w("Request failed: " + t.toString());
		}
	    return response;
	}

	/**
	 * Sends the name and password only in the query string and attaches no body; it returns ""
	 * when the request fails or the status is 300 or above.
	 */
	public String getGamerExists(String gamer_name, String password) {
		try {
			 HttpParams httpParameters = new BasicHttpParams();
		     // Set the timeout in milliseconds until a connection is established.
		     HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC);
		     // Set the default socket timeout (SO_TIMEOUT) 
		     // in milliseconds which is the timeout for waiting for data.
		     HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC);
		     
		    // Create a new HttpClient and Post Header
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(GamerExistsUrl + "?gamer_name=" + encodeQueryValue(gamer_name) + "&password=" + encodeQueryValue(password));

		    // Execute HTTP Post Request
		    try {
		    	// Create a response handler
		        ResponseHandler<String> responseHandler = new BasicResponseHandler();
		        return httpclient.execute(httppost, responseHandler);
		    } catch (ClientProtocolException e) {
		    	e.printStackTrace();
			}
		}
		catch (Throwable t) {
		    Debug.w("Request failed: " + t.toString());
		}
	    return "";
	}

	/**
	 * Posts the JSON both as the raw UTF-8 request body and as a "json" header, with doubled
	 * timeouts. Unlike the handler-based methods it returns the body whatever the status code, and
	 * it returns "" when there is no entity or anything throws, including a null json.
	 */
	public String updatePlayerbak(String json) {
		try {
			HttpParams httpParameters = new BasicHttpParams();
		     // Set the timeout in milliseconds until a connection is established.
		     HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC * 2);
		     // Set the default socket timeout (SO_TIMEOUT) 
		     // in milliseconds which is the timeout for waiting for data.
		     HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC * 2);
		     HttpClient client = new DefaultHttpClient(httpParameters);
		     
		     HttpPost request = new HttpPost(UpdatePlayerUrl);
		     // "UTF8" is Java's alias for the UTF-8 charset.
		     request.setEntity(new ByteArrayEntity(json.getBytes("UTF8")));
			request.setHeader("json", json);
			HttpResponse response = client.execute(request);
		 	HttpEntity entity = response.getEntity();
			if (entity != null) {
			    InputStream instream = entity.getContent();
			    return convertStreamToString(instream);
			}
		}
		catch (Throwable t) {
		    Debug.w("Request failed: " + t.toString());
		}
	    return "";
	}
	
	/**
	 * Posts the player JSON as an application/json body with a 10000 ms connect timeout; no read
	 * timeout is set here. Like updatePlayerbak it returns the body for any status code and
	 * returns "" on exceptions.
	 */
	public String updatePlayer(String json){
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), TIMEOUT_MILLISEC * 2);
	    try{
	        HttpPost httppost = new HttpPost(UpdatePlayerUrl);
	        StringEntity se = new StringEntity(json, "UTF-8");  
	        se.setContentType(new BasicHeader("Content-Type", "application/json"));
	        httppost.setEntity(se);
	        
	        HttpResponse response = httpclient.execute(httppost);
	 
	        if(response!=null){
	            // A response without an entity makes getEntity() return null, and the
	            // NullPointerException it causes is caught below, giving "".
	            InputStream in = response.getEntity().getContent(); 
	            return convertStreamToString(in);
	        }
	 
	    } catch(Exception e){
	        e.printStackTrace();
	    }
	    return "";
	    }
		
	/**
	 * Expects an object such as
	 * {"scores":[{"score":"{\"rank\":\"1\",\"gamer_name\":\"A\",\"level\":\"7\"}"}]}. Each score
	 * value is read as a string and parsed a second time, and its rank, gamer_name and level go
	 * into one map per entry, in array order. An empty array gives an empty list, and a missing
	 * key throws JSONException to the caller.
	 */
	public ArrayList<HashMap<String, String>> JSONStringToArray(String sParse) throws JSONException {
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		JSONObject jObject = new JSONObject(sParse);
		JSONArray jArray = jObject.getJSONArray("scores");
		for (int i = 0; i < jArray.length(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			String s = jArray.getJSONObject(i).getString("score");
			JSONObject jObject2 = new JSONObject(s);
			map.put("rank", jObject2.getString("rank"));
			map.put("gamer_name", jObject2.getString("gamer_name"));
			map.put("level", jObject2.getString("level"));
			mylist.add(map);
		}
		return mylist;
	}
	
	/**
	 * Decodes the stream as UTF-8 in chunks of 1024 chars into a StringWriter. A null stream
	 * yields "", and a non-null stream is closed in the finally block whether or not the read
	 * succeeds.
	 */
	public String convertStreamToString(InputStream is) {
		String ret = "";
		if (is != null) {
			final int bufferSize = 1024;
			Writer writer = new StringWriter();

		    char[] buffer = new char[bufferSize];
		    try {
		        Reader reader = new BufferedReader(
		                new InputStreamReader(is, "UTF-8"));
		        int n;
		        while ((n = reader.read(buffer)) != -1) {
		            writer.write(buffer, 0, n);
		        }
		        // Only a body read to its end is returned; a failed read leaves "".
		        ret = writer.toString();
		    } catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			} finally {
		        try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
		 }
		 return ret;
	}

	/**
	 * Parses the string into a non-validating DOM document and returns null after logging on any
	 * parser, structure, I/O or DOM error. A null xml string throws from StringReader before the
	 * catches apply.
	 */
	public Document XMLfromString(String xml){
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(false);
		try {
			// refuse DOCTYPE declarations so a response cannot pull in external entities
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// the platform parser does not know the feature; parse as before
		}
		try {
		    DocumentBuilder db = dbf.newDocumentBuilder();
		    InputSource is = new InputSource();
		    StringReader sr = new StringReader(xml);
		    
		    is.setCharacterStream(sr);
		    doc = db.parse(is);
		} catch (ParserConfigurationException e) {
		    Debug.w("XML parse error: " + e.getMessage());
		} catch (SAXException e) {
			Debug.w("Wrong XML file structure: " + e.getMessage());
		} catch (IOException e) {
			Debug.w("I/O exeption: " + e.getMessage());
		} catch (DOMException e) {
		    Debug.w("DOM exeption: " + e.getMessage());
		} 
		return doc;
	}
	
	/**
	 * Does nothing when no network reports itself connected; response must not be null. An empty
	 * reply produces a retry toast. Otherwise the reply is parsed, and matching elements anywhere
	 * in the document are applied in a fixed order: message, then mysql, then upgrade, then
	 * credits. Operators other than "set" and "add" are ignored.
	 */
	public void ProcessReturn(final AstroidsActivity application, String response) {
		
		if (this.isNetworkAvailable(application)) {
			if (response.length() < 1) {
				application.toastOnUIThread("Update failed, will try again next stage.",0);
			}
			else {
				// drop anything the server appends after an HTML comment marker
				int i = response.indexOf("<!--");
				// For example "<r><credits operator="add">50</credits></r><!-- host -->" is cut to
				// "<r><credits operator="add">50</credits></r>" before parsing; i is then reused
				// as the loop counter below.
				if (i != -1)
					response = response.substring(0,i);
				Document doc = XMLfromString(response);
				if (doc != null) {
					NodeList nl;
					String operator;
					
					nl = doc.getElementsByTagName("message");
					if (nl.getLength() > 0) {
						Node node = nl.item(0);
						// Only the first message element is used; its text child and its show
						// attribute must exist, or getFirstChild() or getNamedItem() returns null
						// and the call throws.
						String message = node.getFirstChild().getNodeValue();
						String show = node.getAttributes().getNamedItem("show").getNodeValue();
						if (show.equals("true"))
							application.showMessage(message);
					}
					
					nl = doc.getElementsByTagName("mysql");
					for (i = 0; i < nl.getLength(); i++) {
						Node node = nl.item(i);
						String sqlResponse = node.getFirstChild().getNodeValue();
						// Each mysql element is logged as a warning when error="true" and as debug
						// output otherwise.
						String error = node.getAttributes().getNamedItem("error").getNodeValue();
						if (error.equals("true"))
							Debug.w(sqlResponse);
						else
							Debug.d(sqlResponse);
					}
	
					nl = doc.getElementsByTagName("upgrade");
					for (i = 0; i < nl.getLength(); i++) {
						Node node = nl.item(i);
						// The level text is parsed even for "add", but in that case only the index
						// is used, so advancing is by the player object's own rule and not by this
						// value.
						int level = Integer.parseInt(node.getFirstChild().getNodeValue());
						int index = Integer.parseInt(node.getAttributes().getNamedItem("index").getNodeValue());
						operator = node.getAttributes().getNamedItem("operator").getNodeValue();
						if (operator.equals("set")) {
							Debug.d(operator + " " + level + "-" + index);
							application.getPlayerObject().setUpgradeLevel(index, level);
						}
						else if (operator.equals("add")) {
							application.getPlayerObject().advanceUpgradeLevel(index);
						}
					}
	
					nl = doc.getElementsByTagName("credits");
					for (i = 0; i < nl.getLength(); i++) {
						Node node = nl.item(i);
						// The credits text is parsed as an int, so a value outside the int range
						// such as 3000000000 throws NumberFormatException even though it is held
						// as a long.
						long credits = Integer.parseInt(node.getFirstChild().getNodeValue());
						operator = node.getAttributes().getNamedItem("operator").getNodeValue();
						if (operator.equals("set")) {
							application.getPlayerObject().setCredits(credits);
						}
						else if (operator.equals("add")) {
							application.getPlayerObject().addToCredits(credits);
						}
					}				
				}
			}
		}
	}
	
	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED; a missing
	 * connectivity service, a null array or an empty array all give false.
	 */
	public boolean isNetworkAvailable(Activity context) {
	    ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Activity.CONNECTIVITY_SERVICE);
	    if (connectivity != null) {
	          NetworkInfo[] info = connectivity.getAllNetworkInfo();
	          if (info != null) 
	              for (int i = 0; i < info.length; i++) 
	                   if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	                        return true;
	                    }
	    }
	      return false;
	}
	
}
