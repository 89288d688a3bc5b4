package com.brarolix.android.connected.util;

import com.brarolix.android.connected.App;
import com.brarolix.android.connected.R;
import com.brarolix.android.connected.networking.HttpConstants;
import com.landeto.networking.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides methods and enums for use with the Binary Data Service
 *
 */
public final class BinaryStoreUtil implements HttpConstants
{	
  /** intent action sent as a broadcast to request data from the binary store */
  public static final String ACTION_BINARY_GET = "com.brarolix.android.connected.BinaryDataReceiver.ACTION_BINARY_GET";
  
  /** intent action sent as a broadcast to upload data to the binary store */
  public static final String ACTION_BINARY_POST = "com.brarolix.android.connected.BinaryDataReceiver.ACTION_BINARY_POST";
  
  /** intent action sent as a broadcast to delete data from the binary store */
  public static final String ACTION_BINARY_DELETE = "com.brarolix.android.connected.BinaryDataReceiver.ACTION_BINARY_DELETE";
    
  /** intent action sent as a response to the binary store broadcast forwarding data back to receiver */
  public static final String ACTION_RESPONSE = "com.brarolix.android.connected.ResponseDataSender.ACTION_RESPONSE";
	
  /** REQUEST_TYPE Defines the binary store request types */
  public enum REQUEST_TYPE {GET, POST, DELETE, RESPONSE};

  private static final String DEV = Environment.dev.name();
  private static final String UAT = Environment.uat.name();
  private static final String QA = Environment.qa.name();
  private static final String QAR = Environment.qar.name();
  private static final String PERF = Environment.perf.name();
  private static final String PROD = Environment.prod.name();

  /**
   * Consumer keys for each environment, keyed by Environment name. They are read from string
   * resources when the class loads, so App's context must exist before this class is first used.
   */
  private static final Map<String, String> VS_CONSUMER_KEYS = new HashMap<String, String>() 
  {{
    put(DEV, getStringResource(R.string.bssck_dev_vitalsource));
    put(UAT, getStringResource(R.string.bssck_uat_vitalsource));
    put(QA, getStringResource(R.string.bssck_qa_vitalsource));
    put(QAR, getStringResource(R.string.bssck_qar_vitalsource));
    put(PERF, getStringResource(R.string.bssck_perf_vitalsource));
    put(PROD, getStringResource(R.string.bssck_prod_vitalsource));
  }};

  private static final HashMap<String, String> RENTALIO_CONSUMER_KEYS = new HashMap<String, String>() 
  {{
    put(DEV, getStringResource(R.string.bssck_dev_rentalio));
    put(UAT, getStringResource(R.string.bssck_uat_rentalio));
    put(QA, getStringResource(R.string.bssck_qa_rentalio));
    put(QAR, getStringResource(R.string.bssck_qar_rentalio));
    put(PERF, getStringResource(R.string.bssck_perf_rentalio));
    put(PROD, getStringResource(R.string.bssck_prod_rentalio));
  }};

  private BinaryStoreUtil()
  {
    throw new UnsupportedOperationException("Instantiating utility class");
  }
  
  /** Defines which vendor to retrieve data from */
  public enum Vendor {RENTALIO, VITAL_SOURCE};
  
  /**
   * Returns the key for the current environment. It returns null if that environment has no entry,
   * and an empty string only for a vendor that is not handled.
   */
  public static String getBinaryStoreConsumerKey(Vendor vendor)
  {
    String key = "";

    Environment environment = DevUtil.getEnvironment();
    if(vendor == Vendor.RENTALIO)
    {
      key = getRentalioConsumerKey(environment);
    }
    else if(vendor == Vendor.VITAL_SOURCE)
    {
      key = getVitalSourceConsumerKey(environment);
    }

    return key;
  }

  private static String getVitalSourceConsumerKey(Environment environment)
  {
    return VS_CONSUMER_KEYS.get(environment.name());
  }

  private static String getRentalioConsumerKey(Environment environment)
  {
    return RENTALIO_CONSUMER_KEYS.get(environment.name());
  }
  
  private static String getStringResource(final int resourceId)
  {
    return App.getContext().getResources().getString(resourceId);
  }
}
