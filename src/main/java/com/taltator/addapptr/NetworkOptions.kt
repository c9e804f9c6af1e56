package com.taltator.addapptr

class AppNexusOptions

class FeedAdOptions

class AdMobOptions

class DFPOptions
