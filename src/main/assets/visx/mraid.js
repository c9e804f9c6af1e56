/* MRAID 3 object for VIS.X creatives: forwards the creative's calls to the native "mraid_bridge"
   and receives state, size and event updates from the SDK. */
(function () {
  if (window.mraid) return;
  var bridge = window.mraid_bridge;
  var state = "loading", viewable = false, listeners = {}, placement = {}, effect = "none";
  var exposure = { pct: 0, rect: null }, volume = null, appOrientation = null;
  var expandProps = { width: -1, height: -1, useCustomClose: false, isModal: true };
  var resizeProps = null, orientationProps = { allowOrientationChange: true, forceOrientation: "none" };
  function json(s) { try { return typeof s === "string" ? JSON.parse(s) : s; } catch (e) { return null; } }
  function call(name, args) {
    if (!bridge || typeof bridge[name] !== "function") return undefined;
    return bridge[name].apply(bridge, args || []);
  }
  function str(v) { return v === undefined || v === null ? null : String(v); }
  var mraid = {
    getVersion: function () { return "3.0"; },
    getState: function () { return state; },
    isViewable: function () { return viewable; },
    getPlacementType: function () { return placement.interstitial ? "interstitial" : "inline"; },
    addEventListener: function (e, l) { (listeners[e] = listeners[e] || []).push(l); },
    removeEventListener: function (e, l) {
      if (!listeners[e]) return;
      listeners[e] = l ? listeners[e].filter(function (x) { return x !== l; }) : [];
    },
    open: function (url) { call("open", [str(url)]); },
    close: function () { call("close"); },
    unload: function () { call("unload"); },
    expand: function (url) { call("expand"); },
    resize: function () { call("resize"); },
    useCustomClose: function (b) { expandProps.useCustomClose = !!b; if (b) call("useCustomClose"); },
    getExpandProperties: function () { return expandProps; },
    setExpandProperties: function (p) {
      for (var k in p) expandProps[k] = p[k];
      call("setExpandProperties", [str(expandProps.width), str(expandProps.height), str(expandProps.useCustomClose)]);
    },
    getResizeProperties: function () { return resizeProps; },
    setResizeProperties: function (p) {
      resizeProps = p;
      call("setResizeProperties", [str(p.width), str(p.height), str(p.customClosePosition || "top-right"),
        str(p.offsetX || 0), str(p.offsetY || 0), str(p.allowOffscreen !== false)]);
    },
    getOrientationProperties: function () { return orientationProps; },
    setOrientationProperties: function (p) {
      for (var k in p) orientationProps[k] = p[k];
      call("setOrientationProperties", [str(orientationProps.allowOrientationChange), str(orientationProps.forceOrientation)]);
    },
    getCurrentAppOrientation: function () { return json(call("getCurrentAppOrientation")) || appOrientation; },
    getCurrentPosition: function () { return json(call("getCurrentPosition")); },
    getDefaultPosition: function () { return json(call("getCurrentPosition")); },
    getMaxSize: function () { return json(call("getMaxSize")); },
    getScreenSize: function () { return json(call("getScreenSize")); },
    getLocation: function () { return json(call("getLocation")); },
    getAudioVolume: function () { return volume; },
    supports: function (f) { return ["sms", "tel", "calendar", "storePicture", "inlineVideo", "location"].indexOf(f) >= 0; },
    storePicture: function (url) { call("storePicture", [str(url)]); },
    createCalendarEvent: function (p) {
      p = p || {};
      call("createCalendarEvent", [str(p.id), str(p.description), str(p.location), str(p.summary), str(p.start),
        str(p.end), str(p.status), str(p.transparency), p.recurrence ? JSON.stringify(p.recurrence) : null, str(p.reminder)]);
    },
    playVideo: function (uri) { call("playVideo", [str(uri)]); },
    /* --- called by the SDK --- */
    setState: function (s) {
      var changed = s !== state; state = s;
      if (s !== "loading" && !mraid._ready) { mraid._ready = true; mraid.fireEvent("ready"); }
      if (changed) mraid.fireEvent("stateChange", s);
    },
    fireEvent: function (name) {
      var args = Array.prototype.slice.call(arguments, 1);
      (listeners[name] || []).slice().forEach(function (l) { try { l.apply(null, args); } catch (e) {} });
    },
    initPlacementDimensions: function (w, h, cw, ch) { placement.width = w; placement.height = h; placement.containerWidth = cw; placement.containerHeight = ch; },
    initPlacementEffect: function (e) { effect = e; mraid.fireEvent("visxPlacementEffect", e); },
    getPlacementEffect: function () { return effect; },
    visxOnScroll: function (range, rangePx, offset, delta) { mraid.fireEvent("visxOnScroll", range, rangePx, offset, delta); },
    exposureChange: function (pct, rect, occlusion) {
      exposure = { pct: pct, rect: rect };
      var v = pct > 0;
      if (v !== viewable) { viewable = v; mraid.fireEvent("viewableChange", v); }
      mraid.fireEvent("exposureChange", pct, rect, occlusion);
    },
    audioVolumeChange: function (v) { volume = v; mraid.fireEvent("audioVolumeChange", v); },
    setCurrentAppOrientation: function (o, locked) { appOrientation = { orientation: o, locked: locked === "1" }; },
    getAbsoluteScreenSize: function () { return call("getAbsoluteScreenSize", [JSON.stringify({ width: screen.width, height: screen.height })]); }
  };
  /* VIS.X extensions: forwarded to the bridge under their own names */
  ["visxClearPlacement", "visxClosePlacement", "visxCloseSticky", "visxEnableOnScrollEvent", "visxOnAdViewable",
   "visxRefreshPlacement", "visxToSticky", "visxVideoFinished", "visxVideoWasCanceled", "visxVideoWasMuted",
   "visxVideoWasUnmuted", "initAudioVolumeChange", "visxSetPlacementDimension", "visxSetPlacementEffect",
   "visxSetStickyProperties", "visxShowAdvertisementMessageAbove", "visxShowAdvertisementMessageBelow",
   "visxShowBrandedTakeoverSticky", "visxHideBrandedTakeoverSticky", "openInAppView", "openInBrowser",
   "setCloseButtonPosition", "setLandingPageURLs", "setExitApplicationAlertData", "logMessage"].forEach(function (n) {
    mraid[n] = function () { return call(n, Array.prototype.map.call(arguments, str)); };
  });
  window.mraid = mraid;
  /* the placement's maximum size is read once at start, so the SDK knows the limits before the page has loaded */
  mraid._maxSize = json(call("getMaxSize"));
})();
