/*
 * Drives an audio-jack card reader through SReaderApi for whichever screen currently owns it.
 * startDevice starts the API and then, on a background thread, probes for the reader. If probing
 * fails it retries with the alternate frequency at full music volume and the model line saved in
 * MODEL.txt. After detection, Reader and ActivateReader screens start a ThreadReadCardData read,
 * which runs KSN, Random, working key and card read in order. Each result is cached in
 * dataExchange, so a retry skips the steps already done. RegisterReader and GetReader screens
 * instead loop on getKsn. The flags isAlive and swipeInProgress, shared across threads, decide
 * whether UI text is shown and whether another read may start or be retried.
 */
package com.renmelio.interfaces;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.ActivateReader;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.firmware.ReaderInformationData;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.interfaces.actvity.ResponseController;
import com.renmelio.log.terminal.CustomLog;
import com.singular.hijack.autofreq.SReaderApi;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Results reach the screen by casting context to the concrete activity type, so each callback
 * branch handles only the activity classes it names.
 */
public class Controller2nd extends ControllerPrototype {
	private static final String TAG = "reader";

	private boolean mHeadsetPlugged = false;
	
	private AudioManager audioManager = null;
	/**
	 * The Handler binds to the looper of the thread that builds this controller; the Runnables
	 * posted through it touch views, so that thread has to be the UI thread.
	 */
	private Handler handler = new Handler();
	private Activity context;
	
	/**
	 * Null until startDevice fetches the API instance; stopReader sets it back to null, and
	 * GenerateSinWave replaces it with a freshly fetched instance.
	 */
	SReaderApi sreader = null;	
	private String version = null;
	private String versionErrorMessage = null;
	
	private String ksn = null;
	private String baseKSN = null;
	private String random = null;
	private String ksnErrorString = null;
	
	private String workingKey = null;
	private String cardData = null;
	private String cardDataErrorString = null;
	
	/**
	 * Set before the first reader call of a read thread and reset once its outcome is known, so a
	 * second thread started meanwhile only shows the busy toast.
	 */
	private boolean swipeInProgress = false;
	
	/**
	 * When false, addText drops UI updates, the read thread skips its reader calls and no retry
	 * thread is started.
	 */
	private boolean isAlive = true;
	
	/**
	 * Per-session cache keyed BaseKsn, Random, WorkingKey and CardData; startDevice discards it
	 * and a failed read clears it, so the next read starts again from the KSN.
	 */
	private HashMap<String, String> dataExchange = null;

	public Controller2nd(Activity plot, AudioManager audioManager) {
		this.context = plot;
		this.audioManager = audioManager;
	}

	@Override
	public void setContext(Activity plot){
		// A context of any other type is ignored and the previous one stays in place.
		if(plot instanceof Reader){
			this.context = (Reader)plot;
		}else if(plot instanceof RegisterReader){
			this.context = (RegisterReader)plot;
		}else if(plot instanceof GetReader){
			this.context = (GetReader)plot;
		}else if(plot instanceof ActivateReader){
			this.context = (ActivateReader)plot;
		}
	}
	
	/**
	 * Returns true when there is no reader yet, or after Init succeeds and Start is called; it
	 * returns false only when Init fails. Audio mode is set to normal after Start.
	 */
	public boolean init() {
        boolean result = true;
        if (sreader != null) {
            if (sreader.Init()) {
            	sreader.Start();
            	audioManager.setMode(AudioManager.MODE_NORMAL);
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }
	
	@Override
	protected void setKsn(byte[] oldKey, byte[] newKey, byte[] ksn) {
	}

	@Override
	protected void getCardData(int timeout, long amount) {
		// The amount is not used; the timeout is only kept for later retry threads, and ReadCard
		// itself is called with 15000.
		new ThreadReadCardData(timeout).start();
	}

	@Override
	protected void getKsn() {
		// Reads the KSN with GetKSN(10000) off the UI thread. A KSN goes to putKsn on
		// RegisterReader or GetReader. When no KSN comes back, either screen type calls getKsn
		// again, so each failure starts another attempt on a new thread. Other contexts get
		// nothing.
		new Thread() {
			@Override
			public void run() {
				ksn = null;
				ksnErrorString = null;
				
				try {
					if (sreader != null) {
						ksn = sreader.GetKSN(10000);
					} else {
						ksnErrorString = "sReader if not inited!";
					}
				} catch (Exception e) {
					if (e instanceof TimeoutException) {
						ksnErrorString = "Timeout getting KSN";
					} else {
						ksnErrorString = sreader.GetErrorString();
					}
				}

				if (ksn != null) {
					if (context instanceof RegisterReader) {
						((RegisterReader) context).putKsn(null, ksn, null);
					} else if (context instanceof GetReader) {
						((GetReader) context).putKsn(null, ksn, null);
					}

				} else {
					if (context instanceof RegisterReader) {
						getKsn();
					} else if (context instanceof GetReader) {
						getKsn();
					}
				}
			}
		}.start();
	}

	@Override
	protected void getVersion() {
		// The result is only stored in version or versionErrorMessage; no screen is told.
		new Thread() {
			@Override
			public void run() {
				version = null;
				versionErrorMessage = null;
				
				try {
					if (sreader != null) {
						version = sreader.GetVersion(10000);
					} else {
						versionErrorMessage = "sReader if not inited!";
					}
				} catch (Exception e) {
					if (e instanceof TimeoutException) {
						versionErrorMessage = "Timeout getting version";
					} else {
						versionErrorMessage = sreader.GetErrorString();
					}
				}
			}
		}.start();
	}

	@Override
	protected void stopDevice() {
		stopReader();
	}

	@Override
	protected void startDevice() {
		// Dropping the cache means the next read fetches a new KSN and Random.
		dataExchange = null;
		final int maxVol;
		if (context != null) {
			if (sreader == null) {
				sreader = SReaderApi.getSreaderInstance();
			}
			
			if (audioManager == null) {
				audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			}
			
			// Captured before the thread starts so the retry pass can raise the music stream to
			// full volume; it is 0 when there is no context.
			maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		} else {
			maxVol = 0;
		}

        
        // When init returns false, no probing thread is started.
        if(init()) {
            new Thread() {
                @Override
                public void run() {
                    boolean s_init = false;
                    try {
                        // Up to ten Initial(1000) attempts. A TimeoutException pauses 20 ms and
                        // tries again, a false result tries again at once, and any other exception
                        // ends the loop early.
                        for (int j = 1; j < 11; j++) {
                            try {
                                s_init = sreader.Initial(1000);
                                if (s_init) {
                                    s_init = true;
                                    CustomLog.d("ekv","Detect success s_init  = true, j = " + j);
                                    break;
                                }
                                else {
                                    CustomLog.d("ekv","Detect timeout s_init  = false, j = " + j);
                                }
                            } catch (Exception ex) {
                                if (ex instanceof TimeoutException) {

                                    CustomLog.d("ekv","Detect TimeoutException j = " + j);
                                    SystemClock.sleep(20);
                                }
                                else {
                                    break;
                                }

                            }
                        }

                        // Detection failed: restart the reader with the alternate frequency at full volume and retry
                        if (s_init == false) {
                            sreader.changefrequency1 = true;
                            CloseSinWave();
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVol, 0);
                            // When GenerateSinWave fails, the second loop is skipped and s_init
                            // stays false, leading to the unsupported-device text.
                            if (GenerateSinWave()) {
                                for (int j = 1; j < 11; j++) {
                                    try {
                                        s_init = sreader.Initial(1000);
                                        if (s_init) {
                                            s_init = true;
                                            CustomLog.d("ekv","Detect success");
                                            break;
                                        }
                                        else{
                                            CustomLog.d("ekv", "Detect timeout");
                                        }
                                    } catch (Exception ex) {
                                        if (ex instanceof TimeoutException) {
                                            SystemClock.sleep(20);
                                        }
                                        else{
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        else if (s_init == true) {
                            // MODEL.txt is written only when the first pass succeeds, not after a
                            // success in the retry pass.
                            onSave();
                        }

                        if (s_init) {
                            if(context instanceof Reader) {
                                getCardData(15, 0);
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        ((Reader) context).addText(context.getString(R.string.swipe_card_again));
                                        ((Reader) context).hideProgressBar();
                                    }
                                });
                            }
                            if(context instanceof ActivateReader) {
                                getCardData(15, 0);
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        ((ActivateReader) context).status.setText(context.getString(R.string.swipe_card_again));
                                        ((ActivateReader) context).hideProgressBar();
                                    }
                                });
                            }
                            else if (context instanceof RegisterReader) {
                                getKsn();
                            } else if (context instanceof GetReader) {
                                getKsn();
                            }
                        } else {
                            // addText shows this only on Reader or ActivateReader screens; other
                            // contexts get no message.
                            addText(context.getString(R.string.unsupported_device));
                        }
                    } catch (Exception s) {
                        // Any exception escaping the probing thread stops the reader and sets
                        // sreader to null.
                        stopReader();
                    }
                }
            }.start();
        }        
	}
	
	/**
	 * Fetches the API instance again and loads the saved model line through onOpen before Init, so
	 * Init starts with sreader.read already set. Returns whether Init succeeded.
	 */
	private boolean GenerateSinWave() {
	    SReaderApi api_temp = null;
	    boolean ok = true;
	    api_temp = SReaderApi.getSreaderInstance();
	    sreader = api_temp;

	    onOpen();
	    if (api_temp.Init()) {
	        api_temp.Start();
	        audioManager.setMode(AudioManager.MODE_NORMAL);
	        ok = true;
	    } else {
	        ok = false;
	    }
	    return ok;
	}

	/**
	 * Unlike stopReader, this keeps the sreader reference for reuse and ignores any exception
	 * thrown by Stop.
	 */
	private void CloseSinWave()
	{
	    try {
	        if(sreader != null) {
	        	sreader.Stop();
	        }
	    } catch(Exception e3){}
	}
	
	private void stopReader() {
		if (sreader != null) {
			sreader.Stop();
			sreader = null;
		}
	}
	
	/**
	 * isAlive is checked when the Runnable runs on the UI thread, not when it is posted.
	 */
	private void addText(final String text) {
		if(context instanceof Reader)
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(isAlive)
						((Reader)context).addText(text);
				}
			});
		else if(context instanceof ActivateReader)
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(isAlive)
						((ActivateReader)context).status.setText(text);
				}
			});
	}

	private void showToast(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Walks the string two characters at a time from nPos and returns the start index of the first
	 * pair equal to szFindData, or -1. For example "1F3A2B" with "3A" from 0 checks "1F" at 0,
	 * then "3A" at 2, and returns 2. A trailing odd character is never compared.
	 */
	private int FindSplitCharIndex(String szSourceData, String szFindData,
			int nPos) {
		String szKey = "";
		int retPos = -1;

		for (int i = nPos; i < szSourceData.length(); i += 2) {
			if (i + 1 >= szSourceData.length())
				return retPos;
			szKey = szSourceData.substring(i, i + 2);
			if (szKey.equals(szFindData))
				return i;
		}

		return retPos;
	}

	/**
	 * Turns each pair of hex digits into one char, so "4142" gives "AB". An odd length throws
	 * StringIndexOutOfBoundsException on the last pair, and a non-hex pair throws
	 * NumberFormatException.
	 */
	private String changeHexString2CharString(String szData) {
		String char_txt = "";
		char ch_value;

		for (int i = 0; i < szData.length(); i += 2) {
			ch_value = (char) Integer
					.parseInt(szData.substring(i, i + 2), 16);
			char_txt += ch_value;
		}

		return char_txt;
	}
	
	@Override
	protected void setIsAlive(boolean value){
		this.isAlive = value;
		// Clearing the error makes the next read thread show the init text again instead of
		// keeping the last error on screen.
		if(value)
			cardDataErrorString = null;
	}
	
	//Reading the card again
	@Override
	protected void readAgain() {
		// This updates views directly, so it has to be called on the UI thread; other context
		// types do nothing.
		if(context instanceof Reader){
			((Reader)context).addText(context.getString(R.string.swipe_card_again));
			getCardData(15, 0);
		}else if(context instanceof ActivateReader){
			((ActivateReader)context).status.setText(context.getString(R.string.swipe_card_again));
			getCardData(15, 0);
		}
	}
	
	protected class ThreadReadCardData extends Thread {
		private long timeout;

		public ThreadReadCardData(long timeout) {
			this.timeout = timeout;

			// Runs on the caller's thread. An existing map is reused, so the steps already cached
			// survive into this read.
			if (dataExchange == null)
				dataExchange = new HashMap<String, String>();
		}

		@Override
		public void run() {
			// For any other context type the thread exits without doing anything.
			if (context instanceof Reader || context instanceof ActivateReader) {
				// A busy reader gets only a toast; this thread does not retry.
				if (swipeInProgress) {
					showToast("Устройство занято!");
				} else {
					// After a failed attempt the error text set below stays on screen instead of
					// the init text.
					if (cardDataErrorString == null) {
						addText(context.getString(R.string.init));
					}

					cardData = null;
					cardDataErrorString = null;

					try {
						swipeInProgress = true;

						if (dataExchange.get("BaseKsn") == null) {
							CustomLog.d(TAG, "Шаг 1 - получаем KSN");

							// When isAlive is false the reader is not queried and baseKSN keeps
							// its previous value, so the step fails only if that value is null.
							if (isAlive) {
								if (Config.isDetailedInfo) {
									addText("Получаем KSN");
								} else {
									addText(context.getString(R.string.get_reader_data));
								}
								baseKSN = sreader.GetKSN(10000);
							}

							CustomLog.d(TAG, "Шаг 1 - KSN = " + baseKSN);
							if (baseKSN == null) {
								cardDataErrorString = "Ошибка получения KSN";
								throw new Exception("Ошибка получения KSN");
							} else {
								dataExchange.put("BaseKsn", baseKSN);
							}
						} else {
							baseKSN = dataExchange.get("BaseKsn");
						}

						if (dataExchange.get("Random") == null) {
							CustomLog.d(TAG, "Шаг 2 - получаем Random");

							if (isAlive) {
								if (Config.isDetailedInfo) {
									addText("Получаем Random");
								} else {
									addText(context.getString(R.string.get_reader_data));
								}
								random = sreader.GetRandom(10000);
							}

							CustomLog.d(TAG, "Шаг 2 - Random = " + random);
							if (random == null) {
								cardDataErrorString = "Ошибка получения Random";
								throw new Exception("Ошибка получения Random");
							} else {
								dataExchange.put("Random", random);
							}
						} else {
							random = dataExchange.get("Random");
						}

						if (dataExchange.get("WorkingKey") == null) {
							if (isAlive) {
									// Combines the Random and base KSN from the two earlier steps;
									// the key itself is masked in the log.
									workingKey = sreader.GenerateWorkingKey(random, baseKSN);
								CustomLog.d(TAG, "Working Key :" + (workingKey != null ? "***" : null));
							}

							if (workingKey == null) {
								cardDataErrorString = "Ошибка получения WorkingKey";
								throw new Exception("Ошибка получения WorkingKey");
							} else {
								dataExchange.put("WorkingKey", workingKey);
							}
						} else {
							workingKey = dataExchange.get("WorkingKey");
						}

						if (dataExchange.get("CardData") == null) {
							
							if (isAlive) {
								addText(context.getString(R.string.swipe_card_again));
							}
							
							CustomLog.d(TAG, "Шаг 3 - получаем TrackData");

							if (isAlive) {
								cardData = sreader.ReadCard(15000);
							}

							CustomLog.d(TAG, "Шаг 3 - Trackdata = " + (cardData != null ? "***" : null));
							if (cardData == null) {
								cardDataErrorString = "Ошибка чтения карты";
								throw new Exception("Ошибка чтения карты");
							} else {
								dataExchange.put("CardData", cardData);
							}

						} else {
							cardData = dataExchange.get("CardData");
						}
						
					} catch (Exception e) {
						// A timeout cancels the pending reader operation. In both branches the
						// message is replaced only when a step has already set one.
						if (e instanceof TimeoutException) {
							sreader.Cancel();
							if (cardDataErrorString != null)
								cardDataErrorString = "Таймаут";
						} else {
							if (cardDataErrorString != null)
								cardDataErrorString = sreader.GetErrorString();
						}
					}

					boolean dataCollected = false;
					try {
						TimeUnit.MILLISECONDS.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					// A successful read hands the data to the parser request (on the activation
					// screen, to its step) and then releases swipeInProgress so a later read can
					// start.
					if (cardData != null && cardDataErrorString == null && sreader != null) {
						addText(context.getString(R.string.data_handling));

						HashMap<String, String> ret = new HashMap<String, String>();
						ret.put("Data", cardData);
						// The request map carries the card data, the cached Random under the
						// TrackLen key and the cached base KSN.
						ret.put("TrackLen", dataExchange.get("Random"));
						ret.put("KSN", dataExchange.get("BaseKsn"));
						addText(context.getString(R.string.get_params));
						// A new SINGULAR-typed information object is built for each successful
						// read and passed with the parser request.
						readerInformationData = new ReaderInformationData(null, ReaderType.SINGULAR);
						if (context instanceof ActivateReader) {
							((ActivateReader) context).sendSetRequest(ret);
						} else {
							((Reader) context).sendParserRequest(ret, readerInformationData);
						}
						dataCollected = true;
						swipeInProgress = false;
					} else {
						swipeInProgress = false;
					}

					
					// dataCollected is set to true only after a successful read, so after any failed read a Reader
					// or ActivateReader context gets the error text, the cache is cleared and a
					// new read thread starts while isAlive holds.
					if(!swipeInProgress && !dataCollected && context instanceof Reader){
						if (cardDataErrorString == null) {
							cardDataErrorString = "Ошибка чтения карты";
						}
						
						if(isAlive){
							addText(cardDataErrorString);
							// Clearing the cache forces the retry thread to fetch a fresh KSN,
							// Random and working key instead of reusing this session's values.
							dataExchange.clear();
							new ThreadReadCardData(timeout).start();
						}
					}else if(!swipeInProgress && !dataCollected && context instanceof ActivateReader){
						if (cardDataErrorString == null) {
							cardDataErrorString = "Ошибка чтения карты";
						}
						
						if(isAlive){
							addText(cardDataErrorString);
							dataExchange.clear();
							new ThreadReadCardData(timeout).start();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each line read is assigned to sreader.read, so the last line wins. A missing file is only
	 * logged, and the NullPointerException from closing a null stream is swallowed.
	 */
	private void onOpen() {
		FileInputStream in = null;
		StringBuffer data = new StringBuffer();

		try {
			in = context.openFileInput("MODEL.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String readdata;
			while ((readdata = reader.readLine()) != null) {
				data.append(readdata);
				sreader.read = readdata;
				CustomLog.d("ekv","SReader.read = " + sreader.read);
			}
		} catch (Exception e) {
			CustomLog.d("ekv","ex:" + e.getMessage());
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * MODE_PRIVATE overwrites any earlier MODEL.txt with the bytes of Build.MODEL in the default
	 * charset; write and close failures are swallowed.
	 */
	private void onSave() {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput("MODEL.txt", Context.MODE_PRIVATE);
			out.write(Build.MODEL.getBytes());
			out.flush();
		} catch (Exception e) {
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The override is empty, so the callback passed in is not kept.
	 */
	@Override
	public void setCallback(ResponseController callback) {
	}
}
