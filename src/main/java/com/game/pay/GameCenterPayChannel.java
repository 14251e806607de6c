/*
 * Connects the game's payment layer to the game center SDK. init builds four non-cancelable
 * dialogs, starts a one-second play-time task and registers a result listener; the first result
 * triggers checkLoginAndInit, which, when the alternate feature is on, installs a PayManager
 * handler that routes each purchase into pay. pay runs its gates in order: SDK ready, login,
 * real-name check, age and spending limits, with login and real-name re-entering pay through
 * LoginCallback and RealNameCallback. onPause and onResume share the timestamps that add
 * foreground time to PlaySessionStore, and each successful payment feeds the monthly amount that
 * later limit checks read.
 */
package com.game.pay;

import ad.sdk.core.manager.AppContext;
import app.asset.loader.LogUtil;
import app.pay.ListenerRegistry;
import app.pay.OrderManager;
import app.pay.PayManager;
import app.pay.PayParams;
import app.callback.StateListener;
import app.plugin.session.PlaySessionStore;
import app.plugin.session.ReportTask;
import app.util.SystemUtil;
import app.net.model.TaskInfo;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.belralio.gamecenter.login.LoginManager;
import com.deviceinfo.DeviceInfo;
import com.o.pay.PayChannel;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterPayChannel extends PayChannel {
	public static final String logTag = null;
	public static final int PAY_TYPE_CODE = 104;
	/**
	 * Created by the first startPlayTimer call with one thread and reused on later calls.
	 */
	public java.util.concurrent.ScheduledExecutorService scheduler;
	/**
	 * The four dialogs stay null until init builds them, which is why dismissDialogs checks each
	 * one.
	 */
	public AlertDialog closeDialog;
	public AlertDialog exitDialog;
	/**
	 * Set by the first onResume so the exit action is registered only once per channel, holding
	 * that first activity.
	 */
	public boolean exitCallbackRegistered = false;
	public AlertDialog loginDialog;
	public AlertDialog realNameDialog;
	/**
	 * Wall-clock milliseconds; onResume subtracts them to get the last foreground span.
	 */
	public long lastResumeTime = 0;
	public long lastPauseTime = 0;
	public volatile boolean paused = false;
	/**
	 * Makes the first onResume save zero, since there is no earlier resume to measure from.
	 */
	public boolean firstResume = true;
	public ReportTask playTimeTask = new ReportTask();
	/**
	 * Lets checkLoginAndInit run its body only on its first call, even when that call stops early.
	 */
	public java.util.concurrent.atomic.AtomicBoolean initStarted = new java.util.concurrent.atomic.AtomicBoolean(
			false);

	/**
	 * Starts the SDK login on the current activity; success calls listener.onOpen and reports
	 * status 0, failure calls onClose and reports 1. The listener may be null, as it is when
	 * called from the login dialog.
	 */
	public final void startLogin(final StateListener listener) {
		Activity mActivity = AppContext.getInstance().getActivity();

		GameCenterSDK.getInstance().doLogin(mActivity, new ApiCallback() {
			@Override
			public void onSuccess(String bundle) {
				LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 202),
						StringDecoder.decrypt(new byte[] {}, 108) + bundle);
				if (listener != null) {
					listener.onOpen();
				}

				reportStatus(StringDecoder2.decrypt(new byte[] {}, 144), 0);
			}

			@Override
			public void onFailure(String bundle, int arg1) {
				if (listener != null) {
					listener.onClose();
				}
				reportStatus(StringDecoder.decrypt(new byte[] {}, 143), 1);
			}
		});
	}

	/**
	 * Asks the SDK for verified-identity info and maps success to onOpen and failure to onClose; a
	 * null listener only skips the callback.
	 */
	public final void checkRealName(final StateListener listener) {
		GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
			@Override
			public void onSuccess(String result) {
				if (listener != null) {
					listener.onOpen();
				}
			}

			@Override
			public void onFailure(String result, int arg1) {
				if (listener != null) {
					listener.onClose();
				}
			}
		});
	}

	/**
	 * Builds the dialog without showing it; its only button ends the process, and
	 * setCancelable(false) keeps back presses and outside taps from closing it.
	 */
	public final void setRealNameDialog(Context context) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setTitle(StringDecoder.decrypt(new byte[] {}, 252));
		builder.setMessage(StringDecoder.decrypt(new byte[] {}, 178));
		builder.setPositiveButton(StringDecoder.decrypt(new byte[] {}, 179),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
		realNameDialog = builder.create();
		realNameDialog.setCancelable(false);
	}

	/**
	 * The positive button retries whichever step is missing, login first and then the real-name
	 * check, with no listener, so no pending payment resumes from here; the negative button exits.
	 */
	public final void setLoginDialog(Context context) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setTitle(StringDecoder.decrypt(new byte[] {}, 33));
		builder.setMessage(StringDecoder.decrypt(new byte[] {}, 220));
		builder.setPositiveButton(StringDecoder.decrypt(new byte[] {}, 86),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!LoginManager.sLogined) {
							startLogin(null);
						} else {
							checkRealName(null);
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(StringDecoder2.decrypt(new byte[] {}, 54),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						System.exit(0);
					}
				});
		loginDialog = builder.create();
		loginDialog.setCancelable(false);
	}

	public final void setExitDialog(Context context) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setTitle(StringDecoder.decrypt(new byte[] {}, 113));
		builder.setMessage(StringDecoder2.decrypt(new byte[] {}, 56));
		builder.setPositiveButton(StringDecoder2.decrypt(new byte[] {}, 236),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
		exitDialog = builder.create();
		exitDialog.setCancelable(false);
	}

	public final void setCloseDialog(Context context) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setTitle(StringDecoder.decrypt(new byte[] {}, 123));
		builder.setMessage(StringDecoder.decrypt(new byte[] {}, 118));
		builder.setPositiveButton(StringDecoder.decrypt(new byte[] {}, 208),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
		closeDialog = builder.create();
		closeDialog.setCancelable(false);
	}

	/**
	 * Only dismisses; the dialog objects are kept so they can be shown again without rebuilding.
	 */
	public final void dismissDialogs() {
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		if (realNameDialog != null) {
			realNameDialog.dismiss();
		}
		if (closeDialog != null) {
			closeDialog.dismiss();
		}
	}

	@Override
	public void onPause(Activity activity) {
		// Hides any open dialog, then stamps the pause time that the next onResume measures
		// against.
		dismissDialogs();
		lastPauseTime = System.currentTimeMillis();
	}

	@Override
	public void onResume(Activity activity) {
		// Runs on every resume, but registers only the first time.
		registerExitCallback(activity);

		// Time from the previous resume to the latest pause. Example: resumed at 1000 and paused
		// at 61000 gives 60000 ms saved for the current user. If no pause came after the last
		// resume the value is negative and nothing is saved.
		long increment = lastPauseTime - lastResumeTime;
		if (increment >= 0) {
			// On the first resume the stored times are not a real span (both still 0, or a pause
			// came first), so zero is saved instead.
			if (firstResume) {
				firstResume = false;
				increment = 0;
			}
			LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 133),
					StringDecoder.decrypt(new byte[] {}, 237) + LoginManager.mUserSsoid
							+ StringDecoder.decrypt(new byte[] {}, 183) + increment);
			PlaySessionStore.getInstance().saveTotalGameTimeToday(LoginManager.mUserSsoid,
					increment);
		}
		// Stamped after the save so the next span starts from this resume.
		lastResumeTime = System.currentTimeMillis();

		LogUtil.logWithStack(StringDecoder2.decrypt(new byte[] {}, 0),
				StringDecoder2.decrypt(new byte[] {}, 84) + lastResumeTime);
	}

	@Override
	public boolean init(Context context) {
		// The dialogs are built before anything else so they exist for dismissDialogs and the
		// other callers.
		setExitDialog(context);
		setLoginDialog(context);
		setRealNameDialog(context);
		setCloseDialog(context);

		LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 38),
				StringDecoder.decrypt(new byte[] {}, 13));

		startPlayTimer();
		// SDK setup is not done here; it waits for the first result delivered to resultListener,
		// which calls checkLoginAndInit.
		AppContext.getInstance().registerResultListener(resultListener);
		openLeisureSubject();

		// onInitFinish is called, and true returned, only when the fee info loads.
		if (initFeeInfo(context)) {
			onInitFinish();
			return true;
		}

		return false;
	}

	public final void startPlayTimer() {
		LogUtil.logWithStack(StringDecoder2.decrypt(new byte[] {}, 208),
				StringDecoder2.decrypt(new byte[] {}, 72));
		if (scheduler == null) {
			scheduler = java.util.concurrent.Executors.newScheduledThreadPool(1);
		}

		// Fixed delay: the task runs at once, then one second after each run ends; the future is
		// handed to the task.
		java.util.concurrent.ScheduledFuture<?> future = scheduler
				.scheduleWithFixedDelay(playTimeTask, 0, 1,
						java.util.concurrent.TimeUnit.SECONDS);
		playTimeTask.setFuture(future);
	}

	/**
	 * Logs the paused flag and calls checkLoginAndInit on every result; the flag there makes every
	 * call after the first return at once.
	 */
	public AppContext.OnResultListener resultListener = new AppContext.OnResultListener() {
		@Override
		public void onResult(int requestCode) {
			LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 251),
					StringDecoder.decrypt(new byte[] {}, 113)
							+ paused);

			checkLoginAndInit();
		}
	};

	/**
	 * Returns false and changes nothing when the stripped app id is null or empty; otherwise it
	 * sets up the session store, sets pay status 2 and installs the handler.
	 */
	public final boolean initSdk(Context context) {
		String appId = PayManager.getSharedInstance().stripResultPrefix(
				StringDecoder2.decrypt(new byte[] {}, 42));
		if (!(appId != null && appId.length() > 0)) {
			return false;
		}

		PlaySessionStore.getInstance().init(context);

		PayManager.getSharedInstance().setPayStatus(2);
		PayManager.getSharedInstance().setPayHandler(
				new PayManager.PayHandler() {
					@Override
					public void onPay(PayParams params) {
						// A fresh PayParams is built with the description, quantity, return URL,
						// API version 2 and the channel's pay info, rather than reusing the
						// caller's object.
						PayParams newParams = new PayParams();
						newParams.setPayDescription(params.getPayDescription());
						newParams.setQuantity(params.getQuantity());
						newParams.setReturnUrl(params.getReturnUrl());
						newParams.setApiVersion(2);
						newParams.copyPayInfo(GameCenterPayChannel.this);
						pay(AppContext.getInstance().getActivity(), newParams);
					}
				});

		return true;
	}

	public final void checkLoginAndInit() {
		boolean isOnService = SystemUtil.isAltFeatureOn();

		LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 78),
				StringDecoder.decrypt(new byte[] {}, 62)
						+ initStarted.get() + StringDecoder2.decrypt(new byte[] {}, 3)
						+ isOnService);

		if (initStarted.get()) {
			return;
		}
		// The flag is set before the feature check, so a call made while the feature is off is not
		// retried later; status 2 is reported instead.
		initStarted.set(true);

		if (!isOnService) {
			reportStatus(StringDecoder.decrypt(new byte[] {}, 16), 2);
			return;
		}

		initSdk(AppContext.getInstance().getCurrentContext());
	}

	@Override
	public int getPayType() {
		return PAY_TYPE_CODE;
	}

	@Override
	public int getPayAttribute() {
		return 3;
	}

	@Override
	public String getFeeInfoFileName() {
		return StringDecoder.decrypt(new byte[] {}, 122);
	}

	public final int getMonthlyAmount() {
		LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 227),
				StringDecoder2.decrypt(new byte[] {}, 254)
						+ PlaySessionStore.getInstance().getThisMonthAmount(
								LoginManager.mUserSsoid));
		return PlaySessionStore.getInstance().getThisMonthAmount(LoginManager.mUserSsoid);
	}

	public final void openLeisureSubject() {
		// The more-games action uses the SDK only once sOpInit is set; before that it opens the
		// game center app directly.
		PayManager.getSharedInstance().setMoreGameCallback(new Runnable() {
			@Override
			public void run() {
				if (!LoginManager.sOpInit) {
					LogUtil.logWithStack(
							StringDecoder.decrypt(new byte[] {}, 81),
							StringDecoder2.decrypt(new byte[] {}, 27));
					launchGameCenter();
				} else {
					LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 134),
							StringDecoder2.decrypt(new byte[] {}, 251));
					GameCenterSDK.getInstance().jumpLeisureSubject();
				}
			}
		});
	}

	public final void launchGameCenter() {
		final String packageName = StringDecoder2.decrypt(new byte[] {}, 131);
		final String packageName2 = StringDecoder2.decrypt(new byte[] {}, 16);
		// Either of the two packages is enough; with neither installed the action only logs.
		if (!isPackageInstalled(AppContext.getInstance().getCurrentContext(),
				packageName)
				&& !isPackageInstalled(
						AppContext.getInstance().getCurrentContext(),
						packageName2)) {
			LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 182),
					StringDecoder.decrypt(new byte[] {}, 160));
		} else {
			Intent intent = new Intent(StringDecoder.decrypt(new byte[] {}, 97),
					Uri.parse(StringDecoder.decrypt(new byte[] {}, 143)));
			// NEW_TASK together with MULTIPLE_TASK opens the target in a task of its own beside
			// the game.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			AppContext.getInstance().getActivity().startActivity(intent);
		}
	}

	public final boolean isPackageInstalled(Context context, String packageName) {
		// An empty name or null context counts as not installed; getPackageInfo throws for a
		// missing package, and any exception also gives false.
		if (TextUtils.isEmpty(packageName) || context == null) {
			return false;
		}
		try {
			context.getPackageManager()
					.getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void pay(Activity activity, final PayParams params) {
		// Result -2 means the payment never reached the SDK: channel not initialised, no activity,
		// or sOpInit not set.
		if (!isInited() || activity == null) {
			params.setResultCode(-2);
			onPayFinish(params);
			return;
		}

		if (!LoginManager.sOpInit) {
			LogUtil.logWithStack(StringDecoder2.decrypt(new byte[] {}, 161),
					StringDecoder.decrypt(new byte[] {}, 81));
			params.setResultCode(-2);
			onPayFinish(params);
			return;
		}

		LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 210),
				StringDecoder.decrypt(new byte[] {}, 141)
						+ LoginManager.sLogined);
		// Login and the real-name check are asynchronous; their callbacks set the LoginManager
		// flag and call pay again with the same activity and params, so on the retry these gates
		// pass.
		if (!LoginManager.sLogined) {
			startLogin(new LoginCallback(this, activity, params));
			return;
		}

		LogUtil.logWithStack(StringDecoder2.decrypt(new byte[] {}, 67),
				StringDecoder.decrypt(new byte[] {}, 12)
						+ LoginManager.sRealName);

		if (!LoginManager.sRealName) {
			checkRealName(new RealNameCallback(this, activity, params));
			return;
		}

		LogUtil.logWithStack(StringDecoder2.decrypt(new byte[] {}, 178),
				StringDecoder2.decrypt(new byte[] {}, 207)
						+ LoginManager.sUserAge);

		// Players under 8 cannot pay at all; result 1 is the code for every rejected purchase
		// below.
		if (LoginManager.sUserAge < 8) {
			Toast.makeText(activity, StringDecoder.decrypt(new byte[] {}, 164),
					Toast.LENGTH_SHORT).show();
			params.setResultCode(1);
			onPayFinish(params);
			return;
		}

		// The return URL is required because it becomes the product name and description further
		// down.
		if (TextUtils.isEmpty(params.getReturnUrl())) {
			params.setResultCode(1);
			onPayFinish(params);
			return;
		}

		String outOrderId = params.getOutTradeNo();

		// 按年龄限制单笔充值金额
		if (LoginManager.sUserAge >= 8 && LoginManager.sUserAge < 16) {
			// Single-purchase caps: more than 5000 is rejected for ages 8 to 15 and more than
			// 10000 for 16 and 17; a quantity equal to the cap passes, and 18 and over has no cap.
			if (params.getQuantity() > 5000) {
				Toast.makeText(activity, StringDecoder2.decrypt(new byte[] {}, 189),
						Toast.LENGTH_SHORT).show();
				params.setResultCode(1);
				onPayFinish(params);
				return;
			}
		}

		if (LoginManager.sUserAge >= 16 && LoginManager.sUserAge < 18) {
			if (params.getQuantity() > 10000) {
				Toast.makeText(activity, StringDecoder2.decrypt(new byte[] {}, 221),
						Toast.LENGTH_SHORT).show();
				params.setResultCode(1);
				onPayFinish(params);
				return;
			}
		}

		// 按年龄限制当月累计充值金额
		if (LoginManager.sUserAge >= 8 && LoginManager.sUserAge < 16) {
			// Monthly caps add this purchase to the stored month total. Example: age 12, 18000
			// already paid and a quantity of 3000 gives 21000, over 20000, so it is rejected; a
			// quantity of 2000 reaches exactly 20000 and passes.
			if (getMonthlyAmount() + params.getQuantity() > 20000) {
				Toast.makeText(activity, StringDecoder2.decrypt(new byte[] {}, 224),
						Toast.LENGTH_SHORT).show();
				params.setResultCode(1);
				onPayFinish(params);
				return;
			}
		}
		if (LoginManager.sUserAge >= 16 && LoginManager.sUserAge < 18) {
			if (getMonthlyAmount() + params.getQuantity() > 40000) {
				Toast.makeText(activity, StringDecoder.decrypt(new byte[] {}, 240),
						Toast.LENGTH_SHORT).show();
				params.setResultCode(1);
				onPayFinish(params);
				return;
			}
		}

		// The bill number is this JSON text holding the device serial and the subject, or an empty
		// string when the subject is null; if put throws, the error is printed and the object
		// built so far is used.
		JSONObject json = new JSONObject();
		try {
			json.put(StringDecoder.decrypt(new byte[] {}, 10), DeviceInfo
					.getSerialCompat());
			json.put(
					StringDecoder.decrypt(new byte[] {}, 143),
					params.getSubject() == null ? "" : params.getSubject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String callbackUrl = DeviceInfo.encryptParams(
				StringDecoder2.decrypt(new byte[] {}, 86),
				StringDecoder.decrypt(new byte[] {}, 221));

		final String billNo = json.toString();
		PayInfo payInfo = new PayInfo(outOrderId, billNo, params.getQuantity());
		payInfo.setProductDesc(params.getReturnUrl());
		payInfo.setProductName(params.getReturnUrl());
		payInfo.setShowCpSmsChannel(false);
		payInfo.setCallbackUrl(callbackUrl);
		// Writes back the same trade number read above.
		params.setOutTradeNo(outOrderId);
		LogUtil.logWithStack(StringDecoder2.decrypt(new byte[] {}, 213),
				StringDecoder.decrypt(new byte[] {}, 174)
						+ outOrderId);
		GameCenterSDK.getInstance().doSinglePay(activity, payInfo,
				new SinglePayCallback() {
					@Override
					public void onSuccess(String arg0) {
						// onPayFinish runs before the monthly amount is saved; the saved quantity
						// is what getMonthlyAmount reads in later limit checks.
						params.setSubject2(StringDecoder2.decrypt(new byte[] {},
								198));
						params.setSummary("");
						params.setResultCode(0);
						onPayFinish(params);

						LogUtil.logWithStack(
								StringDecoder2.decrypt(new byte[] {}, 221),
								StringDecoder2.decrypt(
										new byte[] {}, 68)
										+ LoginManager.mUserSsoid
										+ StringDecoder2.decrypt(new byte[] {}, 76)
										+ params.getQuantity());
						PlaySessionStore.getInstance().saveThisMonthAmount(
								LoginManager.mUserSsoid, params.getQuantity());
					}

					@Override
					public void onFailure(String result, int code) {
						LogUtil.logWithStack(
								StringDecoder2.decrypt(new byte[] {}, 12),
								StringDecoder2.decrypt(
										new byte[] {}, 163)
										+ result
										+ StringDecoder2.decrypt(new byte[] {}, 165)
										+ code);
						// On failure the SDK message goes into the summary and the code plus
						// message into subject2, with result 1.
						params.setSubject2(StringDecoder.decrypt(new byte[] {},
								190) + code + StringDecoder2.decrypt(new byte[] {}, 2)
								+ result);
						params.setSummary(result);
						params.setResultCode(1);
						onPayFinish(params);
					}

					@Override
					public void onCallCarrierPay(PayInfo arg0, boolean arg1) {
						params.setSubject2(StringDecoder2.decrypt(new byte[] {},
								231));
						// Carrier billing is not started here; the payment ends with result -4.
						params.setResultCode(-4);
						onPayFinish(params);

					}
				});

	}

	/**
	 * Called from every onResume; only the first call creates the ExitRunnable, so later
	 * activities are never passed to it.
	 */
	public void registerExitCallback(Activity activity) {
		if (exitCallbackRegistered) {
			return;
		}
		exitCallbackRegistered = true;
		Runnable r = new ExitRunnable(this, activity);
		OrderManager.getInstance().setOpenExitGameCallback(r);
	}

	public void reportStatus(String task, int code) {
		// Start and result are sent back to back with the same TaskInfo, so listeners see the
		// status as finished at once.
		TaskInfo taskInfo = new TaskInfo(task, code);
		ListenerRegistry.getInstance().onStart(taskInfo);
		ListenerRegistry.getInstance().dispatchResult(taskInfo);
	}
}
