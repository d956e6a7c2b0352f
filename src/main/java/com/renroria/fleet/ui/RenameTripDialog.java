/*
 * Modal dialog for renaming a trip row from ReportDateTableModel. Submit trims the new name and
 * rejects an empty one. It asks for confirmation only when another loaded row already uses the
 * name. If the user accepts, it updates the bean and persists it through DeviceUploadInfoDAO.
 * Whatever the user answers, the dialog closes after Submit, and Cancel closes it with no change.
 */
package com.renroria.fleet.ui;

import com.renroria.fleet.dao.DeviceUploadInfoDAO;

import javax.swing.JOptionPane;

public class RenameTripDialog extends javax.swing.JDialog {

    /**
     * Looked up once, when the class is first used; it owns the modal dialog and parents its
     * message boxes.
     */
    private static MainScreen mainScreen = (MainScreen) ScreenHolder.getInstance().getValue("MainScreen");
    private ReportDateTableModel.DateUploadedBean dateUploadedBean;
    private ReportDateTableModel tableModel;
    /** Creates new form RenameTripDialog */
    public RenameTripDialog(ReportDateTableModel.DateUploadedBean dateUploadedBean, ReportDateTableModel tableModel) {
        super(mainScreen, true);
        this.tableModel = tableModel;
        this.dateUploadedBean = dateUploadedBean;
        setTitle("Rename Trip");
        // initComponents reads dateUploadedBean for the current-name field, so the bean must be
        // assigned before this call.
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        currentTripNameField = new javax.swing.JTextField();
        currentTripNameField.setText(dateUploadedBean.getTripName());
        currentTripNameField.setEnabled(false);
        jLabel2 = new javax.swing.JLabel();
        newTripNameField = new javax.swing.JTextField();
        submitButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The content pane has a null layout, so the panel and buttons show only at the bounds set
        // below.
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Rename Trip"));
        jPanel1.setLayout(null);

        jLabel1.setText("Current Trip Name:");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(20, 30, 110, 14);
        jPanel1.add(currentTripNameField);
        currentTripNameField.setBounds(120, 30, 180, 20);

        jLabel2.setText("New Trip Name:");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(20, 80, 90, 14);
        jPanel1.add(newTripNameField);
        newTripNameField.setBounds(120, 80, 180, 20);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(20, 20, 320, 130);

        submitButton.setText("Submit");
        getContentPane().add(submitButton);
        submitButton.setBounds(360, 30, 67, 23);
        submitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Whitespace-only input trims to "" and is rejected, and the dialog stays open.
                String newTripName = newTripNameField.getText().trim();
                if(newTripName.equals("")) {
                    JOptionPane.showMessageDialog(mainScreen, "Invalid Trip Name", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Starts as YES_OPTION, so a name not found in the table is saved without a prompt.
                int ans = JOptionPane.YES_OPTION;
                // The duplicate check scans only the rows now loaded in the table model, comparing
                // names exactly, so "Trip A" and "trip a" do not count as the same.
                if(tableModel.isTripNameAlreadyAvailable(newTripName)) {
                    ans = JOptionPane.showConfirmDialog(mainScreen, "Trip Name is already available. Do you want to continue?", "Confirmation", JOptionPane.YES_NO_OPTION);
                }
                
                // A No answer, or closing the confirm box, skips the update, but the dialog still
                // closes below.
                if(ans == JOptionPane.YES_OPTION) {
                    // The bean is updated in place; column 0 of the model reads its trip name, so
                    // the table shows the new name once it repaints. No table event is fired here.
                    dateUploadedBean.setTripName(newTripName);
                    DeviceUploadInfoDAO.updateTripName(dateUploadedBean);
                }
                
                // Reached on both the saved and the declined path, so a declined rename also ends
                // the dialog.
                RenameTripDialog.this.setVisible(false);
                RenameTripDialog.this.dispose();
            }
        });

        cancelButton.setText("Cancel");
        getContentPane().add(cancelButton);
        cancelButton.setBounds(360, 70, 67, 23);
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel leaves the bean and stored trip name untouched.
                RenameTripDialog.this.setVisible(false);
                RenameTripDialog.this.dispose();
            }
        });
        
        pack();
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField currentTripNameField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField newTripNameField;
    private javax.swing.JButton submitButton;
    // End of variables declaration//GEN-END:variables

}
