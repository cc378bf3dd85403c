/*
 * Registers service implementations into the map passed to load. Each putMeta call pairs a service
 * interface class with metadata built from four things: the implementation class, a proxy
 * instance, a name string and an integer. Some interfaces receive more than one registration, told
 * apart by name: ConfigService by album type and PushService by device vendor.
 */
package com.lorvodex.spi.loader;

import com.dorbevo.sigma.account.PhoneBindGuardImpl;
import com.dorbevo.sigma.map.DependencyProxyImpl;
import com.dorbevo.sigma.permission.PermissionRequestDialogImpl;
import com.dorbevo.sigma.reactnative.RNServiceImpl;
import com.dorbevo.sigma.run.fragment.albumselect.PublishMaterialSelectProcessor;
import com.dorbevo.sigma.run.shoes.ShoeAlbumMaterialSelectProcessor;
import com.lorvodex.batman.honor.HonorPushService;
import com.lorvodex.batman.huawei.HuaweiPushService;
import com.lorvodex.batman.oppo.OppoPushService;
import com.lorvodex.batman.vivo.VivoPushService;
import com.lorvodex.batman.xiaomi.MiPushService;
import com.lorvodex.rn.bridge.requestpreload.XhsRequestPreload;
import com.lorvodex.spi.proxy.com_dorbevo_sigma_account_PhoneBindGuardImpl;
import com.lorvodex.spi.proxy.com_dorbevo_sigma_map_DependencyProxyImpl;
import com.lorvodex.spi.proxy.com_dorbevo_sigma_permission_PermissionRequestDialogImpl;
import com.lorvodex.spi.proxy.com_dorbevo_sigma_reactnative_RNServiceImpl;
import com.lorvodex.spi.proxy.com_dorbevo_sigma_run_fragment_albumselect_PublishMaterialSelectProcessor;
import com.lorvodex.spi.proxy.com_dorbevo_sigma_run_shoes_ShoeAlbumMaterialSelectProcessor;
import com.lorvodex.spi.proxy.com_lorvodex_batman_honor_HonorPushService;
import com.lorvodex.spi.proxy.com_lorvodex_batman_huawei_HuaweiPushService;
import com.lorvodex.spi.proxy.com_lorvodex_batman_oppo_OppoPushService;
import com.lorvodex.spi.proxy.com_lorvodex_batman_vivo_VivoPushService;
import com.lorvodex.spi.proxy.com_lorvodex_batman_xiaomi_MiPushService;
import com.lorvodex.spi.proxy.com_lorvodex_rn_bridge_requestpreload_XhsRequestPreload;
import com.lorvodex.spi.proxy.com_lorvodex_xhsreactnative_container_RNViewContainerImpl;
import com.lorvodex.spi.proxy.com_lorvodex_xhsreactnative_container_EvviNiaNonBlockManager;
import com.lorvodex.spi.proxy.com_lorvodex_xhsreactnative_engine_XhsRNInstanceManager;
import com.lorvodex.spi.proxy.com_lorvodex_xhsreactnative_engine_XhsRNManager;
import com.lorvodex.spi.proxy.com_lorvodex_xhsreactnative_engine_debug_XhsRNInstanceDebugManager;
import com.lorvodex.spi.proxy.com_lorvodex_xhsreactnative_resource_ReactBundleManager;
import com.lorvodex.spi.proxy.com_lorvodex_xhsreactnative_spi_IAbsRnProxyImpl;
import com.lorvodex.spi.proxy.com_lorvodex_xhsreactnative_spi_ReactBundleProxyImpl;
import com.lorvodex.spi.proxy.com_lorvodex_xhsreactnative_spi_SSRPreRequestImpl;
import com.lorvodex.spi.proxy.com_lorvodex_xhsreactnative_spi_XhsRnSpiImpl;
import com.lorvodex.spi.proxy.com_lorvodex_xhsreactnative_util_RnModelSimpleSpImpl;
import com.lorvodex.spi.service.data.MetaLoader;
import com.lorvodex.spi.service.data.ServiceStore;
import com.lorvodex.xhsreactnative.container.RNViewContainerImpl;
import com.lorvodex.xhsreactnative.container.EvviNiaNonBlockManager;
import com.lorvodex.xhsreactnative.engine.XhsRNInstanceManager;
import com.lorvodex.xhsreactnative.engine.XhsRNManager;
import com.lorvodex.xhsreactnative.engine.debug.XhsRNInstanceDebugManager;
import com.lorvodex.xhsreactnative.resource.ReactBundleManager;
import com.lorvodex.xhsreactnative.spi.IAbsRnProxyImpl;
import com.lorvodex.xhsreactnative.spi.ReactBundleProxyImpl;
import com.lorvodex.xhsreactnative.spi.SSRPreRequestImpl;
import com.lorvodex.xhsreactnative.spi.XhsRnSpiImpl;
import com.lorvodex.xhsreactnative.util.RnModelSimpleSpImpl;

import cc.ConfigService;

import rnapi.RnInstanceDebugService;
import app.horizon.host.RnInstanceManager;
import app.horizon.host.EngineCache;
import app.horizon.host.RnPreRequestHandler;
import app.horizon.host.ViewContainerFactory;
import app.horizon.host.NonBlockContainer;
import app.horizon.host.RnTag;
import app.horizon.host.ReactNativeManager;
import app.horizon.host.RnEventSink;

import app.di.providers.PermissionDialogView;

import app.bundle.BundleManager;

import app.account3.PhoneBindHandler;

import app.push2.PushService;

import dependency.ImageSource;

import java.util.Map;

import app.reactnative4.ReactNativeRouter;

import rnproxy.IAbsRnProxy;

/**
 * Subclasses MetaLoader and supplies every registration through its putMeta helper.
 */
public class ServiceMetaLoader extends MetaLoader {

    @Override
    public void load(Map map) {
        // Each proxy class name is the implementation's fully qualified name with its dots
        // replaced by underscores. A new proxy object is created on every load call.
        putMeta(PhoneBindHandler.class, ServiceStore.build(PhoneBindGuardImpl.class, new com_dorbevo_sigma_account_PhoneBindGuardImpl(), "", 0), map);
        // An empty name marks the single unnamed registration for an interface, as used by most
        // entries here.
        putMeta(PermissionDialogView.class, ServiceStore.build(PermissionRequestDialogImpl.class, new com_dorbevo_sigma_permission_PermissionRequestDialogImpl(), "", 0), map);
        // From this entry on most registrations pass 2 as the last argument; only a few pass 0.
        putMeta(ReactNativeRouter.class, ServiceStore.build(RNServiceImpl.class, new com_dorbevo_sigma_reactnative_RNServiceImpl(), "", 2), map);
        // ConfigService is registered twice, with the names publish_album and shoe_album
        // separating the two material-select processors.
        putMeta(ConfigService.class, ServiceStore.build(PublishMaterialSelectProcessor.class, new com_dorbevo_sigma_run_fragment_albumselect_PublishMaterialSelectProcessor(), "publish_album", 2), map);
        // RnPreRequestHandler is a separate interface from RnEventSink, and the request-preload
        // class serves only this one.
        putMeta(RnPreRequestHandler.class, ServiceStore.build(XhsRequestPreload.class, new com_lorvodex_rn_bridge_requestpreload_XhsRequestPreload(), "", 2), map);
        // Has the same interface as the publish_album entry, so the name is the only key that
        // tells them apart.
        putMeta(ConfigService.class, ServiceStore.build(ShoeAlbumMaterialSelectProcessor.class, new com_dorbevo_sigma_run_shoes_ShoeAlbumMaterialSelectProcessor(), "shoe_album", 2), map);
        // Five PushService entries begin here, one per vendor name, each pairing that vendor's
        // push implementation with its proxy.
        putMeta(PushService.class, ServiceStore.build(MiPushService.class, new com_lorvodex_batman_xiaomi_MiPushService(), "xiaomi", 2), map);
        putMeta(PushService.class, ServiceStore.build(OppoPushService.class, new com_lorvodex_batman_oppo_OppoPushService(), "oppo", 2), map);
        putMeta(PushService.class, ServiceStore.build(VivoPushService.class, new com_lorvodex_batman_vivo_VivoPushService(), "vivo", 2), map);
        putMeta(PushService.class, ServiceStore.build(HonorPushService.class, new com_lorvodex_batman_honor_HonorPushService(), "honor", 2), map);
        // The last vendor entry; adding a vendor means adding another line with a new name under
        // the same interface.
        putMeta(PushService.class, ServiceStore.build(HuaweiPushService.class, new com_lorvodex_batman_huawei_HuaweiPushService(), "huawei", 2), map);
        // Passes 0 as its last argument, like the PhoneBindHandler, PermissionDialogView and
        // RnEventSink entries.
        putMeta(ViewContainerFactory.class, ServiceStore.build(RNViewContainerImpl.class, new com_lorvodex_xhsreactnative_container_RNViewContainerImpl(), "", 0), map);
        // The first of the registrations whose implementations come from the xhsreactnative
        // packages; each of these has its own interface key.
        putMeta(NonBlockContainer.class, ServiceStore.build(EvviNiaNonBlockManager.class, new com_lorvodex_xhsreactnative_container_EvviNiaNonBlockManager(), "", 2), map);
        // RnInstanceManager and EngineCache, on the next line, are served by two different engine
        // classes.
        putMeta(RnInstanceManager.class, ServiceStore.build(XhsRNInstanceManager.class, new com_lorvodex_xhsreactnative_engine_XhsRNInstanceManager(), "", 2), map);
        putMeta(EngineCache.class, ServiceStore.build(XhsRNManager.class, new com_lorvodex_xhsreactnative_engine_XhsRNManager(), "", 2), map);
        // The debug instance service is registered on every load, just like the others, since no
        // condition here filters entries.
        putMeta(RnInstanceDebugService.class, ServiceStore.build(XhsRNInstanceDebugManager.class, new com_lorvodex_xhsreactnative_engine_debug_XhsRNInstanceDebugManager(), "", 2), map);
        // Uses the BundleManager imported from app.bundle; the app.horizon.host interface of the
        // same simple name follows two lines below.
        putMeta(BundleManager.class, ServiceStore.build(ReactBundleManager.class, new com_lorvodex_xhsreactnative_resource_ReactBundleManager(), "", 2), map);
        putMeta(IAbsRnProxy.class, ServiceStore.build(IAbsRnProxyImpl.class, new com_lorvodex_xhsreactnative_spi_IAbsRnProxyImpl(), "", 2), map);
        // Written fully qualified because the imported BundleManager is a different interface, so
        // each one keeps its own registration.
        putMeta(app.horizon.host.BundleManager.class, ServiceStore.build(ReactBundleProxyImpl.class, new com_lorvodex_xhsreactnative_spi_ReactBundleProxyImpl(), "", 2), map);
        // Served by the SSR pre-request implementation and registered with 0.
        putMeta(RnEventSink.class, ServiceStore.build(SSRPreRequestImpl.class, new com_lorvodex_xhsreactnative_spi_SSRPreRequestImpl(), "", 0), map);
        putMeta(ReactNativeManager.class, ServiceStore.build(XhsRnSpiImpl.class, new com_lorvodex_xhsreactnative_spi_XhsRnSpiImpl(), "", 2), map);
        // The implementation comes from the map package, registered unnamed with 2.
        putMeta(ImageSource.class, ServiceStore.build(DependencyProxyImpl.class, new com_dorbevo_sigma_map_DependencyProxyImpl(), "", 2), map);
        // The last entry drawn from the xhsreactnative util package; the share service entry after
        // it follows the same four-argument pattern.
        putMeta(RnTag.class, ServiceStore.build(RnModelSimpleSpImpl.class, new com_lorvodex_xhsreactnative_util_RnModelSimpleSpImpl(), "", 2), map);
        // part acctb: the share service (web and RN share requests open the share dialog).
        putMeta(app.sharing.ShareService.class, ServiceStore.build(app.share2.ShareDialogLauncher.class, new com.lorvodex.spi.proxy.app_share2_ShareDialogLauncher(), "", 0), map);
    }
}
