/*
 * Runs an HTTP request off the main thread and delivers its outcome to callbacks held by the
 * request message. loadData attaches the context and starts PostMessageTask. doInBackground posts
 * through the message's web service and stores either the response or an MLHttpError in the
 * message's obj field. onPostExecute sends errors to the error callback or a toast, and hands
 * other results to the static Handler, which calls the success callback.
 */
package cn.bc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.bc.http.MLHttpRequestMessage;
import cn.ml.base.R;
import cn.ml.base.http.MLHttpError;
import cn.ml.base.utils.MLDialogUtils;
import cn.ml.base.utils.MLStrUtil;
import cn.ml.base.utils.MLToastUtils;
import cn.ml.base.utils.MLToolUtil;

import com.litesuits.android.async.AsyncTask;

public class MLHttpRequestUtils {
	/**
	 * Success callbacks run when this handler processes the posted message, and only after them is
	 * the progress dialog closed.
	 */
	private static Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg != null)
			{
				MLHttpRequestMessage ret = (MLHttpRequestMessage)msg.obj;
				if(ret != null)
				{
					ret.getHttpResultSuccess().success(ret.getHttpType(), ret.obj);
					MLDialogUtils.dismissProgressDialog();
				}
			}
		}
	};
	
	public static void loadData(Context context, Object message, MLHttpRequestMessage httpMessage)
	{
		httpMessage.mContext = context;
		new PostMessageTask(context, message).execute(httpMessage);
	}
	
	public static class PostMessageTask extends AsyncTask<MLHttpRequestMessage, Void, Object>
	{
		Object message;
		MLHttpRequestMessage _hm;
		Context mContext;
		
		public PostMessageTask(Context context, Object message)
		{
			this.message = message;
			mContext = context;
		}
		
		public PostMessageTask(String message)
		{
			this.message = message;
		}

		@Override
		protected void onPreExecute() {
			if(message != null)
				MLDialogUtils.showProgressDialog(mContext, message);
		}
		
		@Override
		protected Object doInBackground(MLHttpRequestMessage... params)
		{
			Object response = null;
			MLHttpError error = new MLHttpError();
			
			try
			{
				response = params[0].getWebService().httpPost(params[0]);
			}
			catch(Exception e)
			{
				// Uses the exception's message if it is non-empty, else the unknown-error resource
				// string, so errorMessage is never empty after an exception.
				error.errorMessage = e != null && !MLStrUtil.isEmpty(e.getMessage()) ? 
						e.getMessage() : 
							MLToolUtil.getResourceString(R.string.unknown_error);
			}
			
			// A non-empty errorMessage means the call failed, so the error object replaces any
			// response.
			Object result = !MLStrUtil.isEmpty(error.errorMessage) ? error : response;
			params[0].obj = result;
			return params[0];
		}
		
		@Override
		protected void onPostExecute(Object obj) {
			MLHttpRequestMessage ret = (MLHttpRequestMessage) obj;
			if(ret != null && ret.obj != null)
			{
				if(ret.obj instanceof MLHttpError)
				{
					MLHttpError error = (MLHttpError) ret.obj;
					// An error whose message compares as SUCCESS runs no callback and only closes
					// the dialog.
					if(!MLStrUtil.compare(error.errorMessage, "SUCCESS"))
					{
						if(ret.getHttpResultError() == null)
							MLToastUtils.showMessage(ret.mContext, error.errorMessage);
						else
							ret.getHttpResultError().error(ret.getHttpType(), ret.obj);
						MLDialogUtils.dismissProgressDialog();
					}
					else
						MLDialogUtils.dismissProgressDialog();
				}
				else
				{
					// Any non-error result is passed to mHandler rather than calling the success
					// callback here.
					Message message = new Message();
					message.obj = ret;
					mHandler.sendMessage(message);
				}
			}
			else
			{
				// Reached when the post returned null without throwing, leaving obj null.
				MLDialogUtils.dismissProgressDialog();
				MLToastUtils.showMessage(ret.mContext, R.string.loading_data_failed);
			}
		}
		
	}
}
