package com.renmelio.acquiring.core.ssl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Base64;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.core.enums.SertStatus;
import com.renmelio.util.Util;
import com.renmelio.util.VersionCodeControl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

/**
 * Хранилище сертификатов для secure соединения
 */
public class KeyStoreInit {
	private final static String PREFS = "KeyStorePrefs"; // имя настройки для хранения строки с информацией
	private final static String PREFS_NUMBER = "KeyStorePrefsNumber"; // имя настройки для хранения количества сертификатов в файле
	public final static String format = "PKCS12";
	public final static String format_jks = "JKS";
	public final static String format_number = "PKCS12_NUMBER";
	public final static String format_sert = "PKCS12_SERT";
	public static char[] storepass = "storepass".toCharArray();
	public static Integer[] fileSertEncArr;
	private static int numberSerts = 0;
	private static SharedPreferences settings;
	private static VersionCodeControl versionCodeControl;
	public static KeyStore keyStoresTemp = null; // новые сертификаты в keyStore
	public static ArrayList<KeyStore> keystoresList = null;
	public static SertStatus sertStatus = SertStatus.UNKNOWN;

	public KeyStoreInit() {
		if (AcquiringApplication.getStringValue("passFilep12") != null) {
			storepass = AcquiringApplication.getStringValue("passFilep12").toCharArray();
		}
		if (AcquiringApplication.getIntArrValue("fileP12EncArr") != null) {
			fileSertEncArr = AcquiringApplication.getIntArrValue("fileP12EncArr");
		}
		keyStoresTemp = null;
	}

	/**
	 * класс KeyStore получить сертификаты используемые вне задачи
	 *
	 * @param context контекст приложения
	 * @return KeyStore текущий
	 */
	public static KeyStore getTestAllKey(Context context) throws IOException {
		numberSerts = loadAmountKeyStore(context); // сколько сертификатов хранено на устройстве
		if (numberSerts == 0) {
			numberSerts = fileSertEncArr.length; // сколько сертификатов хранится в ресурсах
		}
		// загрузка текущего ключа из настроек
		KeyStore keystore = DataStore.readFile(context, storepass, PREFS, format);
		versionCodeControl = new VersionCodeControl(context);
		if (keystore != null && versionCodeControl.testVersionCode()) {
			keystore = null;
		}
		if (keystore == null) {
			versionCodeControl.saveVersionCode();
			// Create an empty keystore
			try {
				keystore = KeyStore.getInstance(format);
				keystore.load(null, storepass);
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (CertificateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// сохраняем сколько сертификатов в зашифрованных файлах хранится
			saveAmountSert(context, fileSertEncArr.length);
			for (int i = 0; i < numberSerts; i++) {
				try {
					InputStream is = context.getResources().openRawResource(fileSertEncArr[i]);
					byte[] buffer = UtilByte.readToByte(is);
					// Дешифруем
					is = CryptCertification.decryprP12(buffer, storepass);
					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					Certificate userCert = cf.generateCertificate(is);
					String alias = PREFS + i;
					keystore.setCertificateEntry(alias, userCert);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
					keystore = null;
				} catch (CertificateException e) {
					e.printStackTrace();
					keystore = null;
				} catch (KeyStoreException e) {
					e.printStackTrace();
					keystore = null;
				}
			}
			// сохранили текущий ключ в настройки
			if (keystore != null) {
				DataStore.writeFile(keystore, context, PREFS, storepass);
			}
		}
		keyStoresTemp = keystore;
		return keyStoresTemp;
	}

	/**
	 * добавить новый сертификат в текущий ключ
	 */
	@SuppressWarnings("CallToThreadDumpStack")
	public void addNewCertificateInStore(String nameCrt, String crtServ) {
		byte[] arrByte = Base64.decode(crtServ, Base64.DEFAULT);
		InputStream inputStream = new ByteArrayInputStream(arrByte);
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Certificate userCert = cf.generateCertificate(inputStream);
			if (keyStoresTemp == null) {
				keyStoresTemp = KeyStore.getInstance(format);
				keyStoresTemp.load(null, storepass);
			}
			keyStoresTemp.setCertificateEntry(nameCrt, userCert);
			sertStatus = SertStatus.UPDATE;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Сохранили текущий ключ в настройки
	 */
	public static void saveNewKeyStoresInSettings(Context context) {
		try {
			saveAmountSert(context, keyStoresTemp.size());
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		DataStore.writeFile(keyStoresTemp, context, PREFS, storepass);
	}

	/**
	 * Очистить строку хранилища в настройках
	 */
	private void SaveKeyStore(Context context) {
		settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(format, "");
		editor.commit();
	}

	/**
	 * Сколько сертификатов хранится на устройстве
	 */
	private static void saveAmountSert(Context context, int number) {
		settings = context.getSharedPreferences(PREFS_NUMBER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(format_number, number);
		editor.commit();
	}

	/**
	 * Сохранить список сертификатов в файл
	 */
	private static void saveBASE64KeyStore(Context context, List<String> sert) {
		Util.writeObjectToFile(context, sert, format_sert);
	}

	/**
	 * Загрузка списка сертификатов из файла
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<String> loadBASE64KeyStore(Context context) {
		ArrayList<String> sert = (ArrayList<String>) Util.readObjectFromFile(context, format_sert);
		return sert;
	}

	/**
	 * Если сохранённого списка нет, или он того же размера, но не содержит всех новых сертификатов,
	 * записать новый список
	 */
	public boolean saveOrNoNewSert(Context context, List<String> sertNew) {
		boolean newSert = false;
		ArrayList<String> sert = loadBASE64KeyStore(context);
		// список текущих пустой или размер совпадает со списком с сервера
		if (sert == null || sert.size() == sertNew.size()) {
			// если текущий список содержит все новые
			if (sert != null && sert.containsAll(sertNew)) {
				sertStatus = SertStatus.UNKNOWN;
			} else {
				saveBASE64KeyStore(context, sertNew);
				newSert = true;
			}
		}
		return newSert;
	}

	/**
	 * Сколько сертификатов хранится на устройстве
	 */
	private static int loadAmountKeyStore(Context context) {
		settings = context.getSharedPreferences(PREFS_NUMBER, Context.MODE_PRIVATE);
		return settings.getInt(PREFS_NUMBER, 0);
	}

	/**
	 * Ошибка соединения
	 */
	public static void onNetWorkErrorSSL(IOException e, Context context) {
		if (e instanceof SSLHandshakeException) {
			if (sertStatus == SertStatus.UPDATE) {
				try {
					KeyStoreInit.getTestAllKey(context);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				sertStatus = SertStatus.UNKNOWN;
			}
		}
	}

	/**
	 * Что сделать если ошибка сети
	 */
	public static void onNetWorkErrorSSL(Context context) {
		if (sertStatus == SertStatus.UPDATE) {
			try {
				KeyStoreInit.getTestAllKey(context);
			} catch (IOException e) {
				e.printStackTrace();
			}
			sertStatus = SertStatus.UNKNOWN;
		}
	}

	/**
	 * Что сделать если удачно доделали
	 */
	public static void requestFinishedSSL(Context context) {
		if (sertStatus == SertStatus.UPDATE) {
			saveNewKeyStoresInSettings(context);
			sertStatus = SertStatus.UNKNOWN;
		}
	}

	/**
	 * Получить состояние обновления сертификата
	 */
	public static boolean getSertUpdate() {
		return sertStatus == SertStatus.UPDATE;
	}

	/**
	 * Установить состояние обновления сертификата
	 */
	public static void setSertUpdate() {
		sertStatus = SertStatus.UPDATE;
	}
}
