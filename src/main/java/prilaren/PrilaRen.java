/*
 * Holds one shared, lazily created list of selectable environments and marks which one is current.
 * selectEnv maps an env string to a list position through envKeys, marks that item selected, and
 * records the string as currentEnv.
 */
package prilaren;

import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnvItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境变量储存仓库
 */
public class PrilaRen {

    /**
     * Set once by the double-checked locking in getInstance; volatile lets other threads see a
     * fully built instance.
     */
    public static volatile PrilaRen instance;

    public final List<DTOEnvItem> envItems = new ArrayList<>();


    /**
     * Parallel to the first four entries of envItems by index; the custom entry at index 4 has no
     * key, so unknown envs fall through to it.
     */
    public final List<String> envKeys = new ArrayList<>();


    public final List<DTOEnvItem> selectedItems;



    public String currentEnv;

    public String getCurrentEnv() {
        return currentEnv;
    }

    public PrilaRen(){
        //  以下是自定义的环境列表
        envItems.add(new DTOEnvItem().setEnvName("st1").setEnv("st1").setViewType(0));
        envItems.add(new DTOEnvItem().setEnvName("st2").setEnv("st2").setViewType(0));
        envItems.add(new DTOEnvItem().setEnvName("st3").setEnv("st3").setViewType(0));
        envItems.add(new DTOEnvItem().setEnvName("线上").setEnv("online").setViewType(0));
        envItems.add(new DTOEnvItem().setEnvName("自定义:").setEnv("#custom#").setViewType(1));

        // 以下是上面列表对应的env
        envKeys.add("st1");
        envKeys.add("st2");
        envKeys.add("st3");
        envKeys.add("online");

        selectedItems = new ArrayList<>();
    }

    public static PrilaRen getInstance() {
        if (instance == null) {
            synchronized (PrilaRen.class) {
                if (instance == null) {
                    instance = new PrilaRen();
                }
            }
        }
        return instance;
    }

    /**
     * 获取环境配置列表
     *
     * @param env 选中的环境
     */
    public List<DTOEnvItem> selectEnv(String env) {
        // 获取索引
        int selectedIndex = envKeys.indexOf(env);
        // 根据env在envKeys找不到时，默认选中最后一项（自定义）
        if (selectedIndex < 0 || selectedIndex >= envItems.size()) {
            // For example, "st2" gives index 1, while "dev" gives -1 and becomes 4, the custom
            // entry, whose env is then set to "dev".
            selectedIndex = envItems.size() - 1;
        }
        for (DTOEnvItem item : envItems) {
            // Items that fail DTOBaseModel.isValidate keep their previous selected flag.
            if (DTOBaseModel.isValidate(item)) {
                item.setSelected(false);
            }
        }
        selectedItems.clear();
        // addAll copies references, so setSelected and setEnv below change the items stored in
        // envItems too.
        selectedItems.addAll(envItems);
        selectedItems.get(selectedIndex).setSelected(true).setEnv(env);
        // 设置当前用户环境
        setCurrentEnv(env);
        // The same list object is returned every time, and the next call clears and refills it.
        return selectedItems;
    }

    /**
     * 设置当前环境
     */
    public void setCurrentEnv(String env) {
        currentEnv = env;
    }

}
