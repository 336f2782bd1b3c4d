/*
 * Table model for the client certificate list, with a host column and a certificate column. The
 * constructor fills the rows with the clone() results of the given entries, so edits in the table
 * act on those objects rather than on the entries in the list passed in. newRow supplies an empty
 * entry for additions.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.ClientSSLCertificatesConfiguration$ClientSSLCertificate;
import com.xk72.charles.gui.lib.AbstractRowsTableModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ClientSSLCertificatesSettingsPanel$MyTableModel extends AbstractRowsTableModel {
   final ClientSSLCertificatesSettingsPanel settingsPanel;

   public ClientSSLCertificatesSettingsPanel$MyTableModel(ClientSSLCertificatesSettingsPanel panel, List toEdit) {
      // toEdit must be non-null and hold only certificate entries; the new list is presized to its
      // length.
      super(new ArrayList(toEdit.size()));

      settingsPanel = panel;
      for (Object aToEdit : toEdit) {
         ClientSSLCertificatesConfiguration$ClientSSLCertificate cert =
               (ClientSSLCertificatesConfiguration$ClientSSLCertificate) aToEdit;
         rows.add(cert.clone());
      }
   }

   public int getColumnCount() {
      return 2;
   }

   public Object getValueAt(int rowIndex, int columnIndex) {
      ClientSSLCertificatesConfiguration$ClientSSLCertificate cert =
            (ClientSSLCertificatesConfiguration$ClientSSLCertificate) rows.get(rowIndex);
      switch (columnIndex) {
         case 0:
            return cert.getLocation();
         case 1:
            // Shows just the file name; for example, a path of /certs/client.p12 displays as
            // client.p12. A missing path shows as an empty cell.
            if (cert.getCertificatePath() != null) {
               return new File(cert.getCertificatePath()).getName();
            } else return "";
         default:
            return null;
      }
   }

   public Class getColumnClass(int columnIndex) {
      switch (columnIndex) {
         case 0:
            return String.class;
         case 1:
            return String.class;
         default:
            return null;
      }
   }

   public String getColumnName(int column) {
      switch (column) {
         case 0:
            return "Host";
         case 1:
            return "Certificate";
         default:
            return null;
      }
   }

   public ClientSSLCertificatesConfiguration$ClientSSLCertificate newRow() {
      return new ClientSSLCertificatesConfiguration$ClientSSLCertificate();
   }
}
