/*
 * Modal dialog for renaming a logger: it shows the bean's current company id in a read-only field
 * and takes a new name from the user. Submit trims the input, rejects an empty name, and asks
 * DeviceSerialMapDAO whether the name is already configured, passing this logger's serial id
 * along. If both checks pass, it writes the name into the bean and through the DAO, repaints the
 * table and disposes itself. Cancel disposes without changing anything.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.DeviceSerialMapDAO;
import com.renroria.fleet.report.DeviceSerialMapBean;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class RenameLoggerDialog extends javax.swing.JDialog {

    /**
     * Static, so the ScreenHolder lookup runs once, when the class is first used; the "MainScreen"
     * entry must already be registered by then. This screen owns the modal dialog and is the
     * parent of its error pop-ups.
     */
    private static MainScreen mainScreen = (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");
    private DeviceSerialMapBean deviceMapBean;
    private LoggerTableModel loggerTableModel;
    private JTable loggerTable;
    /** Creates new form RenameLoggerDialog */
    public RenameLoggerDialog(DeviceSerialMapBean deviceMapBean, LoggerTableModel loggerTableModel, JTable loggerTable) {
        // The true flag makes the dialog modal, so a caller's setVisible(true) blocks until one of
        // the buttons disposes it.
        super(mainScreen, true);
        this.deviceMapBean = deviceMapBean;
        this.loggerTableModel = loggerTableModel;
        this.loggerTable = loggerTable;
        // initComponents reads deviceMapBean to fill the current-name field, so the fields must be
        // assigned before this call.
        initComponents();
        setTitle("Rename Logger");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        currentLoggerNameField = new javax.swing.JTextField();
        // Disabled so the current name is display-only; only newLoggerNameField feeds the rename.
        currentLoggerNameField.setText(deviceMapBean.getDeviceCompanyId());
        currentLoggerNameField.setEnabled(false);
        jLabel2 = new javax.swing.JLabel();
        newLoggerNameField = new javax.swing.JTextField();
        submitButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Rename Logger"));
        // With a null layout, the panel's children appear only where the setBounds calls below
        // place them.
        jPanel1.setLayout(null);

        jLabel1.setText("Current Logger Name:");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(20, 30, 110, 14);
        jPanel1.add(currentLoggerNameField);
        currentLoggerNameField.setBounds(130, 30, 180, 20);

        jLabel2.setText("New Logger Name:");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(20, 80, 100, 14);
        jPanel1.add(newLoggerNameField);
        newLoggerNameField.setBounds(130, 80, 180, 20);

        submitButton.setText("Submit");
        submitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Trimming makes whitespace-only input count as empty; for example, "   " becomes
                // "" and is rejected below.
                String newLoggerName = newLoggerNameField.getText().trim();
                if(newLoggerName.equals("")) {
                    // The dialog stays open so the user can type again.
                    JOptionPane.showMessageDialog(mainScreen, "Invalid Logger Name", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Both the new name and this logger's serial id go to the check. When it reports
                // true, the bean and the store stay unchanged and the dialog stays open for
                // another try.
                if(DeviceSerialMapDAO.isDeviceCompanyIdAlreadyConfigured(newLoggerName, RenameLoggerDialog.this.deviceMapBean.getDeviceSerialId())) {
                    JOptionPane.showMessageDialog(mainScreen, "Logger Name is already configured for other logger. Please try again.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The bean is changed in place before the DAO update, so any view that holds this
                // same bean shows the new name after the repaint below.
                RenameLoggerDialog.this.deviceMapBean.setDeviceCompanyId(newLoggerName);
                DeviceSerialMapDAO.updateDeviceMap(RenameLoggerDialog.this.deviceMapBean.getDeviceSerialId(), newLoggerName);
                loggerTable.repaint();
                // Hiding and disposing releases the window and returns control to the code that
                // opened the modal dialog.
                RenameLoggerDialog.this.setVisible(false);
                RenameLoggerDialog.this.dispose();
                
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel leaves both the bean and the stored mapping untouched.
                RenameLoggerDialog.this.setVisible(false);
                RenameLoggerDialog.this.dispose();
                
            }
        });

        // The layout puts the panel, fixed at 324 wide, on the left, with the two 75-wide buttons
        // stacked to its right, 31 and 17 pixels apart vertically.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 324, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(submitButton, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(31, 31, 31)
                        .addComponent(submitButton)
                        .addGap(17, 17, 17)
                        .addComponent(cancelButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(22, Short.MAX_VALUE))
        );
        // pack sizes the dialog to the preferred sizes from the group layout above.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField currentLoggerNameField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField newLoggerNameField;
    private javax.swing.JButton submitButton;
    // End of variables declaration//GEN-END:variables

}
