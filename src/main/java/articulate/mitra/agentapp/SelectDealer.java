/*
 * Dealer-code screen that shows the dealer code received in its intent. Either of its two buttons
 * moves on to Home_new with the mobile number and closes this screen. The action bar's up arrow
 * just closes the screen.
 */
package articulate.mitra.agentapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class SelectDealer extends AppCompatActivity {

    public String dealerCode, mobileNumber ;
    public EditText dealerCodeInput   ;
    public TextView submitButton  ;
    public TextView companyButton     ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_dealer);
        setTitle("Enter Dealer Code");
        // requireNonNull throws when there is no action bar; the catch lets the screen work
        // without the up arrow.
        try {
            ActionBar aBar = this.getSupportActionBar();
            Objects.requireNonNull(aBar).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ex) {

        }

        dealerCode = getIntent().getStringExtra("dealercode");
        mobileNumber = getIntent().getStringExtra("mobile");

        submitButton = findViewById(R.id.btnSubmit);
        companyButton = findViewById(R.id.btnCompany);
        dealerCodeInput = findViewById(R.id.editTxt);
        // A missing "dealercode" extra leaves the field empty.
        dealerCodeInput.setText(dealerCode);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation toast, then Home_new with the mobile extra, then finish() so back
                // does not return here.
                try {
                    Toast.makeText(SelectDealer.this,"Dealer code applied successfully..",Toast.LENGTH_LONG).show();
                    Intent i = new Intent(SelectDealer.this,Home_new.class);
                    i.putExtra("mobile",mobileNumber);
                    startActivity(i);
                    finish();
                }catch (Exception e){

                }

            }
        });
        // Runs the same steps as the submit button.
        companyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(SelectDealer.this,"Dealer code applied successfully..",Toast.LENGTH_LONG).show();
                    Intent i = new Intent(SelectDealer.this,Home_new.class);
                    i.putExtra("mobile",mobileNumber);
                    startActivity(i);
                    finish();
                }catch (Exception e){

                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate; other items get the default
        // handling.
        if (itemId == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


}
