#!/usr/bin/env bash
# Stand-in for the receipt printer, which is a device and is not rebuilt: Debian's CUPS with
# its virtual PDF printer, made the default queue, so each print job comes out as a PDF
# in ~/PDF of the user who prints. Run as root on a machine with no printer; running it again does no harm.
set -e
if ! dpkg -s cups cups-bsd printer-driver-cups-pdf >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y cups cups-bsd printer-driver-cups-pdf
fi
if ! pidof cupsd >/dev/null; then
  mkdir -p /run/cups
  cupsd
fi
lpadmin -p receipt -E -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
lpoptions -d receipt
