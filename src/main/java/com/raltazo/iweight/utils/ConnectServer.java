/*
 * Sends form-encoded HTTP requests to a fixed sync server for account, user and weight-data
 * operations, and maps each outcome to a status string or a parsed result. Each public request
 * method builds its parameters, gets a fresh client from getHttpClient, runs the call
 * synchronously and reads the body only on status 200; unbindEmailWithUserId builds its own client
 * with a shorter connect timeout. uploadUsers and downloadDatas pass response bodies to
 * MatchTools, and uploadUsers then writes changes through the given UserInfosSQLiteDAO. No state
 * is kept between calls, and each call blocks its thread while the request runs.
 */
package com.raltazo.iweight.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfos;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ConnectServer
{
	private static final String TAG = "TagHttp";
	
	/**
	 * Methods return these strings as outcomes; the two delete methods start from the literal
	 * "error", which matches ERROR in text.
	 */
	public static final String ERROR="error";
	public static final String SUCCESS="success";
	public static final String FAILED="failed";
	public static final String DISCONNECT="disconnect";
	public static final String REGISTERED="registered";
	/**
	 * Returned by register, loginByThird, login, modify, both delete methods and
	 * unbindEmailWithUserId, and only on ConnectTimeoutException. A read timeout is a different
	 * IOException and ends in their general error result.
	 */
	public static final String TIME_OUT="timeout";
	 /**
	  * Compared against the modify response body.
	  */
	 public static final String  NOT_REG="notreg";

	/**
	 * 连接超时
	 */
	private static final int REQUEST_TIMEOUT = 10 * 1000;//设置请求超时10秒钟
	/**
	 * 读取超时
	 */
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟


	/**
	 * 上传用户
	 * 
	 * @param userJson     用户信息的json格式数据
	 * @param emailAddress
	 * @param userInfosSQLiteDAO 
	 */
	public static String uploadUsers(String userJson, String emailAddress, UserInfosSQLiteDAO userInfosSQLiteDAO) 
	{
	    // The form fields are "list", holding the JSON text, and "emailaddress".
	    // UrlEncodedFormEntity below percent-encodes them as UTF-8; e.g. "a b" is sent as a+b.
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    L.i(TAG, "uploadUsers.emailaddress="+emailAddress);
		params.add(new BasicNameValuePair("list", userJson));
		params.add(new BasicNameValuePair("emailaddress", emailAddress));

    HttpPost httpPost = new HttpPost("https://weight-sync.example:8180/register/weightuser/getWeiUserList");
    // A new client per call, with 10 s connect and read timeouts; nothing is shared with other
    // requests.
    HttpClient httpClient = getHttpClient();
    try
    {
        L.i(TAG, "开始上传");
        httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        // execute blocks until the response arrives; on the Android main thread, network access
        // raises NetworkOnMainThreadException.
        HttpResponse httpResponse = httpClient.execute(httpPost);
        L.i(TAG, "uploadUsers,response.getSTAGsLine().getStatusCode()="+httpResponse.getStatusLine().getStatusCode());
        if (httpResponse.getStatusLine().getStatusCode() == 200)
        {
	        String result = EntityUtils.toString(httpResponse.getEntity()); 
			L.i(TAG, "上传用户后，服务器传回的结果，uploadUsers: " + result);
			// An empty 200 body falls to the SUCCESS below with no local changes.
			if(!TextUtils.isEmpty(result))//服务器返回情况
			{
			    //解析数据，在本地数据库里找到对应的项
                //在判断是否需要修改,最后把这些用户的信息放到这个集合
                List<UserInfos> updateUsers = MatchTools.parseUsersJsonData(result, emailAddress, userInfosSQLiteDAO);
                // Logs 0 when parsing returns null.
                WriteLogHandler.getInstance().writeLog("需要更新的用户:"+(updateUsers==null?0:updateUsers.size()));
                //本地数据不需要更新的时候
                if (null == updateUsers || 0 == updateUsers.size())
                {
                    return SUCCESS;
                }
                // Reached only when parsing yields at least one user. The DAO's return string
                // becomes this method's result, so its possible values come from
                // updateUserInfosBySync rather than from the constants here.
                String resultStr = userInfosSQLiteDAO.updateUserInfosBySync(updateUsers, emailAddress, userInfosSQLiteDAO);
                return resultStr;
			}
			return SUCCESS;
        }
        else
        {
            // A non-200 status and every caught exception, including a connect timeout, give
            // StringConstant.updateUserResult, so this method never returns TIME_OUT.
            return StringConstant.updateUserResult;
        }
    }
    catch (ConnectTimeoutException e)
    {
        // ConnectTimeoutException, UnsupportedEncodingException and ClientProtocolException are
        // IOException subclasses, so each must be caught before the general Exception handler, or
        // Java rejects the later catch as unreachable. All four handlers log and fall through to
        // the same return.
        L.e(TAG, "uploadUsers: " + e.toString());
        e.printStackTrace();
    }
    catch (UnsupportedEncodingException e)
    {
        L.e(TAG, "uploadUsers: " + e.toString());
        e.printStackTrace();
    }
    catch (ClientProtocolException e)
    {
        L.e(TAG, "uploadUsers: " + e.toString());
        e.printStackTrace();
    }
    catch (Exception e)
    {
        L.e(TAG, "uploadUsers: " + e.toString());
        e.printStackTrace();
    }
    return StringConstant.updateUserResult;
	}

	/**
	 * 上传用户称重的数据
	 * 
	 * @param encrypests
	 * @param emailAddress
	 */
	public static String uploadDatas(String encrypests, String emailAddress)
	{
		// Returns the raw body on status 200 when it is not empty, and null otherwise. null
		// therefore covers a non-200 status, an empty body, a timeout and any other caught error
		// alike.
		L.i(TAG, "uploadDatas" );
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("list", encrypests));
		params.add(new BasicNameValuePair("emailaddress", emailAddress));
		HttpPost httpPost = new HttpPost("https://weight-sync.example:8180/register/weightdata/insertList");
		HttpClient httpClient = getHttpClient();
		try
		{
			L.i(TAG, "uploadDatas" );
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				String result = EntityUtils.toString(httpResponse.getEntity());
				if (result != null && !"".equals(result))
				{
					return result;
				}
			}
		}
		catch (ConnectTimeoutException e)
		{
		    L.e(TAG, "uploadDatas: " + e.toString());
			e.printStackTrace();
		}
		catch (ClientProtocolException e)
		{
		    L.e(TAG, "uploadDatas: " + e.toString());
			e.printStackTrace();
		}
		catch (Exception e)
		{
		    L.e(TAG, "uploadDatas: " + e.toString());
		    e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从服务器中下载数据
	 * 
	 * @param userName
	 * @param time
	 * @param emailAddress
	 * @return
	 */
	public static List<UserCodes> downloadDatas(String userName, String time, String emailAddress)
	{
		// An empty or null userName returns null before any request is made, the same value a
		// network failure gives.
		if (TextUtils.isEmpty(userName))
			return null;
		HttpPost httpPost = new HttpPost("https://weight-sync.example:8180/register/weightdata/selectDatas");
		HttpClient httpClient = getHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("emailaddress", emailAddress));
		try
		{
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				String result = EntityUtils.toString(httpResponse.getEntity());
				L.i(TAG, "downloadDatas:result= " + result);
				// A non-empty body is parsed by MatchTools.parseDataJsons and that result is
				// returned unchanged; an empty body, another status or an IOException gives null.
				if (result != null && !"".equals(result))
					return MatchTools.parseDataJsons(result);
			}
		}
		catch (ConnectTimeoutException e)
		{
		    L.e(TAG, "downloadDatas: " + e.toString());
			e.printStackTrace();
		}
		catch (ClientProtocolException e)
		{
		    L.e(TAG, "downloadDatas: " + e.toString());
			e.printStackTrace();
		}
		catch (IOException e)
		{
		    // Only IOException and its subclasses are caught here, so an unchecked exception
		    // thrown inside the try reaches the caller.
		    L.e(TAG, "downloadDatas: " + e.toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 注册
	 */
	public static String register(String emailAddress, String password, String notificationSetting)
	{
		// The field names here are emailAddress and passWord, which differ in case from the
		// emailaddress and password that login sends.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("emailAddress", emailAddress));
		params.add(new BasicNameValuePair("passWord", password));

		HttpPost httpPost = new HttpPost("https://weight-sync.example:8180/register/userinfo/register");

		HttpClient httpClient = getHttpClient();
		try
		{
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			L.i(TAG, "register " + httpResponse.getStatusLine().getStatusCode() + "");
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				String result = EntityUtils.toString(httpResponse.getEntity());
				L.i(TAG, "register: " + result);
				if (result != null && !"".equals(result))
				{
					// The body is trimmed and parsed as an integer: 0 gives REGISTERED and 1 gives
					// SUCCESS; e.g. " 1\n" trims to "1" and yields SUCCESS. Any other number falls
					// to ERROR, and non-numeric text throws NumberFormatException, which the
					// Exception handler turns into ERROR.
					int num = Integer.parseInt(result.trim());
					if (num == 0)
					{
						return REGISTERED;
					}
					else if (num == 1)
					{
						return SUCCESS;
					}
				}
			}
		}
		catch (ConnectTimeoutException e)
		{
			e.printStackTrace();
			return TIME_OUT;
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ERROR;
	}


	/**
	 * 第三方登录
	 * @param emailAddress
	 * @return
	 */
	public static String loginByThird(String emailAddress){
		// Success depends only on status 200. The response body is never read, so any 200 reply
		// counts as SUCCESS.
		L.i(TAG, "login");
	    HttpPost httpPost = new HttpPost("https://weight-sync.example:8180/register/userinfo/thirdLogin");
	    HttpClient httpClient = getHttpClient();
	     List<NameValuePair> params = new ArrayList<NameValuePair>();
	     params.add(new BasicNameValuePair("emailAddress", emailAddress));
	     HttpResponse httpResponse;
		try
		{
			L.i(TAG, "ceshi");
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				httpResponse = httpClient.execute(httpPost);
				 L.i(TAG, "ceshi code = "+httpResponse.getStatusLine().getStatusCode());
				if (httpResponse.getStatusLine().getStatusCode() == 200)
				{
					 L.i(TAG, "ceshi result = "+SUCCESS);
					 return SUCCESS;
				}
		}
			catch (ConnectTimeoutException e)
			{
				e.printStackTrace();
				return TIME_OUT;
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			 // A non-200 status, a protocol error or another IO error all give ERROR.
			 return ERROR;
	}
	/**
	 * 登陆
	 * 
	 * @return
	 */
	public static String login(String emailAddress, String password)
	{
	L.i(TAG, "login");
    HttpPost httpPost = new HttpPost("https://weight-sync.example:8180/register/userinfo/login");

    Header[] headers = httpPost.getAllHeaders();
    L.e(TAG, "length = "+headers.length);
    for (int i = 0; i < headers.length; i++){
    	L.e(TAG, "headers["+i+"] = "+headers.toString());
    }
     HttpClient httpClient = getHttpClient();
     List<NameValuePair> params = new ArrayList<NameValuePair>();
     params.add(new BasicNameValuePair("emailaddress", emailAddress));
     params.add(new BasicNameValuePair("password", password));
     HttpResponse httpResponse;
	try
	{
		L.i(TAG, "ceshi");
			// On status 200 the raw body is returned with no empty check, so an empty string can
			// come back. Otherwise a connect timeout gives TIME_OUT and other IO failures give
			// ERROR.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			httpResponse = httpClient.execute(httpPost);
			 L.i(TAG, "ceshi code = "+httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				 String result = EntityUtils.toString(httpResponse.getEntity()); 
				 L.i(TAG, "ceshi result = "+result);
				return result;
			}
	}
		catch (ConnectTimeoutException e)
		{
			e.printStackTrace();
			return TIME_OUT;
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		 return ERROR;
	}

	/**
	 * 修改密码
	 * 
	 * @return
	 */
	public static String modify(String emailaddress)
	{
		L.i(TAG, "modify");
		// 邮箱地址需编码后再拼接到查询参数中
		String mUrlString="https://weight-sync.example:8180/register/userinfo/modify?emailAddress="+Uri.encode(String.valueOf(emailaddress));
        HttpGet httpGet = new HttpGet(mUrlString);
		HttpClient httpClient = getHttpClient();
		try
		{
			// This is the only GET request here; its only parameter travels in the URL instead of
			// a form body.
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				String result = EntityUtils.toString(httpResponse.getEntity());
				L.i(TAG, "code = " +result);
				if (result != null && !"".equals(result))
				{
				    // Both branches return the same text: "notreg" comes back as the NOT_REG
				    // constant, and any other non-empty body comes back as received. An empty body
				    // or a non-200 status gives ERROR.
				    if (NOT_REG.equals(result))
                    {
                        return NOT_REG;
                    }
				    return result;
				}
			}
		}
		catch (ConnectTimeoutException e)
		{
			e.printStackTrace();
			return TIME_OUT;
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return ERROR;
	}

    /**
     * 请求超时
     *
     * @return
     */
    public static HttpClient getHttpClient()
    {
        // Creates a new DefaultHttpClient for each request and sets the connect timeout and the
        // socket read timeout, each 10 000 ms, on the client's parameters.
        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
        return client;
    }

    /**
     * 远程删除用户
     * @param emailAddress
     * @param userName
     * @param pushUserId
     * @return
     */
    public static String deleteRemoteUserNew(String emailAddress, String userName, String pushUserId)
    {
        // Stays "error" for a non-200 status and for IO errors, becomes TIME_OUT on a connect
        // timeout, and holds the body text when a 200 body is neither "success" nor "none".
        String result = "error";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("emailaddress", emailAddress));
        // Sends push_user_id in addition to what deleteRemoteUser sends; both post to the same
        // endpoint.
        params.add(new BasicNameValuePair("push_user_id", pushUserId));
        HttpPost httpPost = new HttpPost("https://weight-sync.example:8180/register/weightuser/deleteInfo/");

        HttpClient httpClient = getHttpClient();
        HttpResponse httpResponse ;
        try
        {
            L.i(TAG, "ceshi");
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            httpResponse = httpClient.execute(httpPost);
            L.i(TAG, "ceshi code = " + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == 200)
            {
                result = EntityUtils.toString(httpResponse.getEntity());
                L.i(TAG, "ceshi result = " + result);
                // The bodies "success" and "none" both map to SUCCESS, so either reply counts as
                // done.
                if (result.equals("success") || result.equals("none"))
                {
                    return SUCCESS;
                }
                else
                {
                    L.i(TAG, "ceshi: " + result);
                }
            }
        }
        catch (ConnectTimeoutException e)
        {
            e.printStackTrace();
            result = TIME_OUT;
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 远程删除用户
     * @param emailAddress
     * @param userName
     * @return
     */
    public static String deleteRemoteUser(String emailAddress, String userName)
    {
        // Follows the same flow as deleteRemoteUserNew without push_user_id; e.g. a 200 body of
        // "fail" is returned as "fail", not as ERROR.
        String result = "error";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("emailaddress", emailAddress));
        HttpPost httpPost = new HttpPost("https://weight-sync.example:8180/register/weightuser/deleteInfo/");

        HttpClient httpClient = getHttpClient();
        HttpResponse httpResponse ;
        try
        {
            L.i(TAG, "ceshi");
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            httpResponse = httpClient.execute(httpPost);
            L.i(TAG, "ceshi code = " + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == 200)
            {
                result = EntityUtils.toString(httpResponse.getEntity());
                L.i(TAG, "ceshi result = " + result);
                if (result.equals("success") || result.equals("none"))
                {
                    return SUCCESS;
                }
                else
                {
                    L.i(TAG, "ceshi: " + result);
                }
            }
        }
        catch (ConnectTimeoutException e)
        {
            e.printStackTrace();
            result = TIME_OUT;
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 退出登录前
     * @param emailAddress
     */
    public static String unbindEmailWithUserId(String emailAddress)
    {
        try
        {
            L.i("baidupush", "unbindEmailWithUserId");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("emailaddress", emailAddress));
            HttpPost httpPost = new HttpPost("https://weight-sync.example:8180/register/weightbind/queryBind");
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // Uses its own client instead of getHttpClient, with a 5 s connect timeout and the
            // shared 10 s read timeout.
            HttpClient client = new DefaultHttpClient();
            //5秒钟连接超时
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
            //10秒钟读取超时
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
            HttpResponse httpResponse = client.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200)
            {
                // 响应内容只能读取一次
                String result = EntityUtils.toString(httpResponse.getEntity());
                L.i("bczpush", "退出登录，解绑结果=" + result);
                // The raw body is returned on status 200, even when it is empty.
                return result;
            }
            else
            {
                // A non-200 status falls through to FAILED, as do encoding, protocol and IO
                // errors; only a connect timeout gives TIME_OUT.
                L.i("bind", "isBindInfo.服务器结果码错误=" + httpResponse.getStatusLine().getStatusCode());
            }
        }
        catch (ConnectTimeoutException e)
        {
            e.printStackTrace();
            return TIME_OUT;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        //解绑失败了
        return FAILED;
    }
}
