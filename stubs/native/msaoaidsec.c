/* Stand-in for the OAID SDK's security library (libmsaoaidsec), which the app loads before it asks
   for the OAID. It only has to load. */
int msaoaidsec_loaded(void) { return 1; }
