// Stands in for the maker's environment switcher (com.galdetix.env): the environment switch page.
package app.env.switcher.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdetix.env.repository.model.DTOEnvItem;

import java.util.List;

import jalvavex.JalvaVexSdk;
import page.PageRegistry;
import prilaren.PrilaRen;

/**
 * Lists PrilaRen's environments for the registered project with the current one chosen; the custom
 * item takes a typed value. Saving stores the choice through JalvaVexSdk.setEnvValue.
 */
public class EnvSwitchFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String project = args.getString(PageRegistry.KEY_PROJECT);
        List<DTOEnvItem> items = PrilaRen.getInstance().selectEnv(JalvaVexSdk.getEnvValue(project));

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(requireContext());
        title.setText(args.getString(PageRegistry.KEY_APP_NAME) + " · " + project);
        root.addView(title);

        RadioGroup group = new RadioGroup(requireContext());
        EditText custom = new EditText(requireContext());
        for (int i = 0; i < items.size(); i++) {
            DTOEnvItem item = items.get(i);
            RadioButton button = new RadioButton(requireContext());
            button.setId(i + 1);
            button.setText(item.getEnvName());
            group.addView(button);
            if (item.isSelected()) {
                group.check(button.getId());
            }
            if (item.getViewType() == 1 && item.isSelected()) {
                custom.setText(item.getEnv());
            }
        }
        root.addView(group);
        root.addView(custom);

        Button save = new Button(requireContext());
        save.setText("保存");
        save.setOnClickListener(v -> {
            int index = group.getCheckedRadioButtonId() - 1;
            if (index < 0 || index >= items.size()) {
                return;
            }
            DTOEnvItem item = items.get(index);
            String env = item.getViewType() == 1 ? custom.getText().toString().trim() : item.getEnv();
            JalvaVexSdk.setEnvValue(project, env);
            PrilaRen.getInstance().selectEnv(env);
            requireActivity().finish();
        });
        root.addView(save);
        return root;
    }
}
