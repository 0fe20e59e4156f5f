/*
 * Shows one knowledge-base tip, chosen by the "kbase_row_id" extra, as label and value pairs. The
 * knowledge base helper is opened once and kept in a static field shared by every instance. If the
 * helper cannot be opened, the extras are missing or no tip is found, onCreate returns before
 * setting any layout. Each field goes through setDescriptionText, which hides empty entries and
 * turns semicolon-separated lists into lines.
 */
package com.bralelix.wakelockdetector.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.bralelix.wakelockdetector.db.KnowledgeBaseHelper;
import com.bralelix.wakelockdetector.db.KnowledgeTip;
import com.bralelix.wakelockdetector.noroot.R;

import java.io.IOException;

/**
 * Display more information about a tip
 */
public class TipDescriptionActivity extends BaseActivity {

      /**
       * Static, so it outlives single instances and is created only on the first successful open;
       * a failed open leaves it null, and the next launch tries again.
       */
      private static KnowledgeBaseHelper knowledgeBase;

      private TextView appNameLabel;
      private TextView appName;
      private TextView appDescLabel;
      private TextView appDesc;
      private TextView packageNameLabel;
      private TextView packageName;
      private TextView wakelockTagLabel;
      private TextView wakelockTagName;
      private TextView problemLabel;
      private TextView problem;
      private TextView solutionLabel;
      private TextView solution;
      private TextView appVersionLabel;
      private TextView appVersion;
      private TextView referenceLabel;
      private TextView reference;

      /**
       * Expects non-null text. On empty text the label and value are hidden together; otherwise
       * only the value's text is set and the label keeps its layout text.
       */
      private static void setDescriptionText(String text, TextView textlabel, TextView textview,
                                             boolean multilineText) {

            if (text.length() == 0) {
                  textlabel.setVisibility(View.GONE);
                  textview.setVisibility(View.GONE);
            } else {

                  String result = text;
                  // Joins the semicolon-separated parts with newlines and adds no trailing
                  // newline, so "a;b;c" becomes three lines. Because split drops trailing empty
                  // strings, "a;b;" gives two lines, not three.
                  if (multilineText) {

                        result = "";
                        final String[] splits = text.split(";");
                        for (int i = 0; i < splits.length; i++) {
                              result += splits[i];
                              if (i != splits.length - 1) {
                                    result += "\n";
                              }
                        }
                  }

                  textview.setText(result);
            }
      }

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setTitle(R.string.tip_activitytitle);

            // open the knowledge base
            if (TipDescriptionActivity.knowledgeBase == null) {
                  try {
                        TipDescriptionActivity.knowledgeBase =
                                new KnowledgeBaseHelper(this);
                  } catch (IOException e) {
                        e.printStackTrace();

                        // Returns before setContentView, so no tip layout is shown.
                        return;
                  }
            }

            KnowledgeTip knowledge = null;

            final Bundle extras = getIntent().getExtras();
            if (extras != null) {

                  // A missing key reads as 0, which is then looked up like any other id.
                  final Integer id = extras.getInt("kbase_row_id");
                  if (id == null) {
                        return;
                  }

                  knowledge =
                          TipDescriptionActivity.knowledgeBase.getKnowledge(id.intValue());
            }
            // Covers both the no-extras case and an id with no matching tip.
            if (knowledge == null) {
                  return;
            }

            // initialize the user interface
            setContentView(R.layout.tip_description);
            getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));

            getActionBarHelper().apply();

            this.appNameLabel = (TextView) this.findViewById(R.id.txtAppnameLbl);
            this.appName = (TextView) this.findViewById(R.id.txtAppname);
            TipDescriptionActivity.setDescriptionText(knowledge.appName, this.appNameLabel,
                    this.appName, false);

            this.appDescLabel = (TextView) this.findViewById(R.id.txtAppdescLbl);
            this.appDesc = (TextView) this.findViewById(R.id.txtAppdesc);
            TipDescriptionActivity.setDescriptionText(knowledge.appDesc, this.appDescLabel,
                    this.appDesc, false);

            this.packageNameLabel = (TextView) this.findViewById(R.id.txtPackagenameLbl);
            this.packageName = (TextView) this.findViewById(R.id.txtPackagename);
            TipDescriptionActivity.setDescriptionText(knowledge.packageName,
                    this.packageNameLabel, this.packageName, false);

            this.wakelockTagLabel = (TextView) this.findViewById(R.id.txtWakelocktagLbl);
            this.wakelockTagName = (TextView) this.findViewById(R.id.txtWakelocktagname);
            // Wakelock tags and references are the only fields shown in multiline mode, one entry
            // per line.
            TipDescriptionActivity.setDescriptionText(knowledge.wakelockTag,
                    this.wakelockTagLabel, this.wakelockTagName, true);

            this.problemLabel = (TextView) this.findViewById(R.id.txtProblemLbl);
            this.problem = (TextView) this.findViewById(R.id.txtProblem);
            TipDescriptionActivity.setDescriptionText(knowledge.problemDesc, this.problemLabel,
                    this.problem, false);

            this.solutionLabel = (TextView) this.findViewById(R.id.txtSolutionLbl);
            this.solution = (TextView) this.findViewById(R.id.txtSolution);
            TipDescriptionActivity.setDescriptionText(knowledge.solution, this.solutionLabel,
                    this.solution, false);

            this.appVersionLabel = (TextView) this.findViewById(R.id.txtAppVersionLbl);
            this.appVersion = (TextView) this.findViewById(R.id.txtAppVersion);
            TipDescriptionActivity.setDescriptionText(knowledge.appVersion,
                    this.appVersionLabel, this.appVersion, false);

            this.referenceLabel = (TextView) this.findViewById(R.id.txtReferenceLbl);
            this.reference = (TextView) this.findViewById(R.id.txtReference);
            TipDescriptionActivity.setDescriptionText(knowledge.reference, this.referenceLabel,
                    this.reference, true);
            // Asks for detection of every link type Linkify knows and installs LinkMovementMethod
            // so links in this view respond to taps.
            this.reference.setAutoLinkMask(Linkify.ALL);
            this.reference.setMovementMethod(LinkMovementMethod.getInstance());
      }
}
