/*
 * Builds the ConnectAuthApi client once per provider, from the service creator that
 * AppConfigHolder returns for the name "edith".
 */
package feature.connect;

import com.dorbevo.sigma.connect.service.ConnectAuthApi;

import app.config.AppConfigHolder;

import httpclient.ServiceCreator;

import java.util.HashMap;

import app.base.BaseProvider;

public final class ConnectAuthProvider extends BaseProvider {
  public final ConnectAuthApi connectAuthApi;

  public ConnectAuthProvider() {
    HashMap<String, ServiceCreator> services = AppConfigHolder.serviceCreators;
    this.connectAuthApi = AppConfigHolder.getService("edith").create(ConnectAuthApi.class);
  }
}
