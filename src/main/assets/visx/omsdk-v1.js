/* Open Measurement service script stand-in: declares the OM namespace the creative may look for; measures nothing. */
window.omidBridge = window.omidBridge || { version: "1.4.2-Yoc" };
