package config

/**
 * Settings of the splash screen.
 */
class SplashConfig
