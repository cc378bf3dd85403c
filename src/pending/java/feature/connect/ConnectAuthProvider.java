package feature.connect;

import com.dorbevo.sigma.connect.service.ConnectAuthApi;

import config.AppConfigHolder;

import httpclient.ServiceCreator;

import java.util.HashMap;

import app.base.BaseProvider;

public final class ConnectAuthProvider extends BaseProvider {
  public final ConnectAuthApi connectAuthApi;

  public ConnectAuthProvider() {
    HashMap<String, ServiceCreator> services = AppConfigHolder.services;
    // Builds the API from the service registered as "edith", once per provider at construction.
    this.connectAuthApi = AppConfigHolder.ServiceRegistry.get("edith").create(ConnectAuthApi.class);
  }
}
