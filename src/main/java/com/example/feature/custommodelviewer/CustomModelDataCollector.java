package com.example.feature.custommodelviewer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_3302;
import net.minecraft.class_7923;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

/**
 * Reload listener that rebuilds its static lookup tables and the viewer's item list on every
 * resource reload. The tables are shared by all instances and are cleared at the start of each
 * rebuild.
 */
@Environment(EnvType.CLIENT)
public class CustomModelDataCollector implements IdentifiableResourceReloadListener {
    private static final Pattern IPATTERN_PATTERN = Pattern.compile("ipattern:(.+)");
    private static final Map<String, class_2960> ipatternMatchItems = new HashMap<>();
    private static final Map<String, String> modelToIpatternName = new HashMap<>();
    private static final Map<String, String> ipatternToModelName = new HashMap<>();
    private static final Map<String, class_2960> modelToMinecraftId = new HashMap<>();

    @Override
    public class_2960 getFabricId() {
        return class_2960.method_60655("pplmini", "custom_model_data_collector");
    }
    
    /**
     * Obtém o matchItems de um ipattern
     */
    public static class_2960 getMatchItemIdForIpattern(String ipatternModelName) {
        // The key is the ipattern name captured from nbt.display.Name. Returns null when no
        // properties file declared it.
        return ipatternMatchItems.get(ipatternModelName);
    }

    
    /**
     * Verifica se um modelName é um ipattern
     */
    public static boolean isIpatternModelName(String modelName) {
        return ipatternMatchItems.containsKey(modelName);
    }
    
    /**
     * Obtém o Minecraft ID mapeado para um modelo do pepeland
     * @param modelPathSegment Nome do modelo (ex: "chefeManifestaurHead")
     * @return Identifier do Minecraft ID (ex: "minecraft:player_head") ou null se não houver mapeamento
     */
    public static class_2960 getMinecraftIdForModel(String modelPathSegment) {
        // Keys are final model path segments and also every select "when" value, all in one map. A
        // "when" equal to a segment name overwrites that segment's mapping, and the reverse also
        // holds.
        return modelToMinecraftId.get(modelPathSegment);
    }

    
    /**
     * The prepare stage does no work. All parsing runs on applyExecutor after the synchronizer
     * barrier. The result reaches the manager on the client thread, and it is dropped when there
     * is no client instance.
     */
    @Override
    public CompletableFuture<Void> method_25931(class_3302.class_4045 synchronizer, class_3300 manager, Executor prepareExecutor, Executor applyExecutor) {
        return CompletableFuture.supplyAsync(() -> null, prepareExecutor)
                .thenCompose(synchronizer::method_18352)
                .thenAcceptAsync(prepared -> {
                    List<class_1799> items = getAllItemsWithModelData(manager);
                    
                    // Executa a atualização na main thread
                    class_310 client = class_310.method_1551();
                    if (client != null) {
                        client.execute(() -> {
                            CustomModelViewerManager.setCustomModelItems(items);
                            // Não abre a tela automaticamente
                        });
                    }
                }, applyExecutor);
    }
    
    /**
     * Order matters here. The maps are cleared first, then the properties files are read, because
     * collectCustomModelItems looks up modelToIpatternName. A Minecraft ID mapping added while
     * reading one item file is seen only by files handled after it.
     */
    private List<class_1799> getAllItemsWithModelData(class_3300 manager) {
        List<class_1799> itemsWithCustomModels = new ArrayList<>();
        // Keys have the form "name:itemId" and are shared by model leaves and flat select cases.
        // The first stack built for a key wins.
        Set<String> seenModelKeys = new HashSet<>(); // Para evitar duplicatas: chave = modelName:itemId
        
        // Limpa os dados anteriores
        ipatternMatchItems.clear();
        modelToIpatternName.clear();
        ipatternToModelName.clear();
        modelToMinecraftId.clear();
        
        // Primeiro, lê todos os arquivos .properties em models/item/ (para ipatterns)
        parsePropertiesFiles(manager);
        
        // Busca todos os recursos em items/
        // O padrão deve ser "items/" relativo ao namespace, não incluir "assets/"
        manager.method_14488("items", identifier -> true).forEach((identifier, resource) -> {
            // Any exception in one file, such as bad JSON or a field of the wrong JSON type, skips
            // only that file. This includes exceptions thrown from extractMinecraftIdMappings.
            try (InputStreamReader reader = new InputStreamReader(resource.method_14482())) {
                // Lê o JSON do item
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                
                // Verifica se tem a entrada "model"
                if (!json.has("model")) {
                    return;
                }
                
                JsonObject rootModel = json.getAsJsonObject("model");
                
                // Verifica se o rootModel (ou algum dentro dele) tem a propriedade custom_model_data
                // Ou seja, ou o rootModel tem a propriedade ou algum dentro dele tem.
                if (!hasCustomModelDataProperty(rootModel)) {
                    // Se não tiver a propriedade custom_model_data, ignora este item
                    return;
                }
                
                // Extrai o ID do item do identificador (ex: "items/blaze_rod.json" -> "blaze_rod")
                String path = identifier.method_12832();
                // Only the file name is kept, so the resource namespace and subfolders are
                // dropped. For example, "items/blaze_rod.json" becomes "blaze_rod".
                String itemId = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
                class_2960 itemIdentifier = class_2960.method_12829(itemId);
                if (itemIdentifier == null) {
                    // Se não for um identifier válido, tenta criar um
                    itemIdentifier = class_2960.method_60656(itemId);
                }
                
                // Obtém o item do registro
                class_1792 item = class_7923.field_41178.method_63535(itemIdentifier);
                if (item == null) {
                    return; // Ignora itens não registrados
                }
                
                // Extrai mapeamentos de Minecraft ID para modelo do pepeland
                // Verifica se o rootModel tem model.model ou se está em models de um composite
                extractMinecraftIdMappings(rootModel, itemIdentifier);
                
                // Coleta todos os modelos recursivamente do rootModel
                // Inicializa a lista de when vazia
                // Inicializa a lista de thresholds vazia para range_dispatch
                collectCustomModelItems(rootModel, item, identifier, itemsWithCustomModels, seenModelKeys, new ArrayList<>(), new ArrayList<>());
            } catch (Exception e) {
                // Ignora erros ao processar arquivos específicos
            }
        });
        
        return itemsWithCustomModels;
    }
    
    /**
     * Lê todos os arquivos .properties em models/item/ e extrai ipatterns
     */
    private void parsePropertiesFiles(class_3300 manager) {
        // A file is recorded only when nbt.display.Name matches "ipattern:(.+)" and both "model"
        // and "matchItems" are non-empty. Otherwise it is skipped silently.
        manager.method_14488("models/item", 
            identifier -> identifier.method_12832().endsWith(".properties"))
            .forEach((identifier, resource) -> {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(resource.method_14482()))) {
                    Properties props = new Properties();
                    props.load(reader);
                    
                    String displayName = props.getProperty("nbt.display.Name");

                    String ipatternName = null;
                    
                    if(displayName != null) {
                    	Matcher matcher = IPATTERN_PATTERN.matcher(displayName);
                        // find() lets the prefix appear anywhere in the value. The group takes
                        // everything after it up to the end, so "ipattern:Foo" gives "Foo".
                        if (matcher.find()) {
                        	ipatternName = matcher.group(1);
                        }
                    }

                    
                    if (ipatternName == null || ipatternName.isEmpty()) {
                        return; // Ignora se não tiver ipattern
                    }
                    
                    // Extrai o nome do modelo (ex: "model=pepeland/item/sharpened_intensity")
                    String modelNameFromProps = props.getProperty("model");
                    if (modelNameFromProps == null || modelNameFromProps.isEmpty()) {
                        return;
                    }
                    
                    // Extrai o matchItems (ex: "matchItems=minecraft:stick")
                    String matchItems = props.getProperty("matchItems");
                    if (matchItems == null || matchItems.isEmpty()) {
                        return;
                    }
                    
                    // Parse do matchItems para obter o Identifier
                    class_2960 itemIdentifier = class_2960.method_12829(matchItems);
                    if (itemIdentifier == null) {
                        itemIdentifier = class_2960.method_60656(matchItems);
                    }
                    
                    class_1792 item = class_7923.field_41178.method_63535(itemIdentifier);
                    if (item == null) {
                        return; // Item não registrado
                    }
                    
                    // This stores the id the registry reports for the item rather than the raw
                    // matchItems text.
                    class_2960 baseItemId = class_7923.field_41178.method_10221(item);
                    
                    // When two files declare the same ipattern name, the one read last wins.
                    ipatternMatchItems.put(ipatternName, baseItemId);
                    
                    // Armazena a relação bidirecional ipatternName <-> modelName, incluindo o itemId para evitar conflitos
                    // The key uses the last path segment, as the lookup in collectCustomModelItems does.
                    String modelKey = baseItemId.toString() + ":" + modelNameFromProps.substring(modelNameFromProps.lastIndexOf('/') + 1);
                    modelToIpatternName.put(modelKey, ipatternName);
                    ipatternToModelName.put(ipatternName, modelNameFromProps);
                    
                } catch (Exception e) {
                    // Ignora erros ao processar arquivos .properties
                }
            });
    }
    
    /**
     * Verifica se a propriedade é custom_model_data
     * Trata casos como "custom_model_data" e "minecraft:custom_model_data".
     * 
     * IMPORTANTE: Propriedades como "custom_model_data:0" não contam como custom_model_data válido,
     * apenas "custom_model_data" ou "namespace:custom_model_data" são válidos
     */
    private boolean isCustomModelDataProperty(String property) {
        // Only the text after the last colon is compared. "minecraft:custom_model_data" passes,
        // and "custom_model_data:0" yields "0" and fails.
        if (property == null) {
            return false;
        }
        
        // Extrai o nome da propriedade (última parte após ":")
        String key = property.substring(property.lastIndexOf(':') + 1);
        // Aceita apenas "custom_model_data" exatamente (sem ":" depois)
        if (key.equals("custom_model_data")) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Extrai mapeamentos de Minecraft ID para modelo do pepeland
     * Procura em model.model um segmento "pepeland" e parseia a estrutura
     * Também procura dentro de models de composite
     */
    private void extractMinecraftIdMappings(JsonObject model, class_2960 minecraftId) {
        // Walks the same node types as collectCustomModelItems, but only fills modelToMinecraftId
        // with the item this file belongs to. It does not build stacks.
        String typeName = getTypeName(model);
        if (typeName == null) {
            return;
        }
        
        switch (typeName) {
            case "model": {
                // Verifica se tem model.model
                if (!model.has("model")) {
                    return;
                }
                
                JsonElement modelElement = model.get("model");
                if (!modelElement.isJsonPrimitive()) {
                    return;
                }
                
                String modelPath = modelElement.getAsString();
                
                // Remove o namespace se houver
                String pathToAnalyze = modelPath;
                if (pathToAnalyze.contains(":")) {
                    pathToAnalyze = pathToAnalyze.substring(pathToAnalyze.indexOf(':') + 1);
                }
                
                // Analisa a estrutura do caminho: pegar apenas o segmento DEPOIS de "pepeland"
                // Formato esperado: pepeland/{minecraftId}/.../{modelName}
                String[] segments = pathToAnalyze.split("/");
                
                // Procura "pepeland" e pega o próximo segmento
                for (int i = 0; i < segments.length - 1; i++) {
                    if (segments[i].equals("pepeland") && i + 1 < segments.length) {
                        String extractedMinecraftId = segments[i + 1];
                        
                        // Para segment, usa apenas o último segmento (nome do modelo)
                        String modelPathSegment = segments[segments.length - 1];
                        
                        // Cria o Identifier do Minecraft ID extraído
                        // Tenta primeiro com namespace "minecraft" explícito; em caso de erro, usa o identificador padrão do Minecraft
                        class_2960 minecraftIdToStore;
                        try {
                            // The namespace is forced to "minecraft". Text rejected as a path
                            // falls back to method_60656.
                            minecraftIdToStore = class_2960.method_60655("minecraft", extractedMinecraftId);
                        } catch (Exception e) {
                            minecraftIdToStore = class_2960.method_60656(extractedMinecraftId);
                        }
                        modelToMinecraftId.put(modelPathSegment, minecraftIdToStore);
                        
                        return; // Encontrou, retorna
                    }
                }
                
                // Se não encontrou "pepeland", não faz nada
                return;
            }
            case "select": {
                // Procura em todos os cases e no fallback
                if (model.has("cases")) {
                    JsonArray cases = model.getAsJsonArray("cases");
                    for (JsonElement caseElem : cases) {
                        JsonObject caseObj = asObject(caseElem);
                        if (caseObj == null) continue;
                        
                        // Captura valores do "when"
                        if (caseObj.has("when")) {
                            String whenValue = getWhenValue(caseObj);
                            // Mapeia qualquer valor de "when" para o minecraftId (chave especial para busca)
                            // Se houver múltiplos when, o último vence
                            if (whenValue != null && !whenValue.isEmpty()) {
                                // Each non-empty "when" maps to the enclosing file's item. A value
                                // seen again, in this file or a later one, replaces it.
                                modelToMinecraftId.put(whenValue, minecraftId);
                            }
                        }
                        
                        // Processa o model dentro do case
                        JsonObject nested = asObject(caseObj.get("model"));
                        if (nested != null) {
                            extractMinecraftIdMappings(nested, minecraftId);
                        }
                    }
                }
                
                // Processa fallback
                if (model.has("fallback")) {
                    JsonObject fallback = asObject(model.get("fallback"));
                    if (fallback != null) {
                        extractMinecraftIdMappings(fallback, minecraftId);
                    }
                }
                break;
            }
            case "condition": {
                JsonObject onTrue = asObject(model.get("on_true"));
                if (onTrue != null) {
                    extractMinecraftIdMappings(onTrue, minecraftId);
                }
                
                JsonObject onFalse = asObject(model.get("on_false"));
                if (onFalse != null) {
                    extractMinecraftIdMappings(onFalse, minecraftId);
                }
                break;
            }
            case "range_dispatch": {
                if (model.has("entries")) {
                    JsonArray entries = model.getAsJsonArray("entries");
                    for (JsonElement entry : entries) {
                        JsonObject entryObj = asObject(entry);
                        if (entryObj == null) continue;
                        
                        JsonObject nested = asObject(entryObj.get("model"));
                        if (nested != null) {
                            extractMinecraftIdMappings(nested, minecraftId);
                        }
                    }
                }
                
                if (model.has("fallback")) {
                    JsonObject fallback = asObject(model.get("fallback"));
                    if (fallback != null) {
                        extractMinecraftIdMappings(fallback, minecraftId);
                    }
                }
                break;
            }
            case "composite": {
                if (model.has("models")) {
                    JsonArray models = model.getAsJsonArray("models");
                    for (JsonElement element : models) {
                        JsonObject nested = asObject(element);
                        if (nested != null) {
                            extractMinecraftIdMappings(nested, minecraftId);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Verifica se o modelo ou algum modelo dentro dele tem a propriedade custom_model_data
     */
    private boolean hasCustomModelDataProperty(JsonObject model) {
        // Returns true if this node or any reachable nested node carries custom_model_data. It
        // returns false for a missing type, unknown types, "model" leaves and string references.
        if (model == null) {
            return false;
        }
        
        // Verifica se o próprio model tem a propriedade custom_model_data
        if (model.has("property")) {
            String propertyValue = model.get("property").getAsString();
            if (isCustomModelDataProperty(propertyValue)) {
                return true;
            }
        }
        
        String typeName = getTypeName(model);
        if (typeName == null) {
            return false;
        }
        
        // Verifica recursivamente em modelos aninhados baseado no tipo
        switch (typeName) {
            case "select": {
                // Verifica nos cases
                if (model.has("cases")) {
                    JsonArray cases = model.getAsJsonArray("cases");
                    for (JsonElement caseElem : cases) {
                        JsonObject caseObj = asObject(caseElem);
                        if (caseObj != null && caseObj.has("model")) {
                            JsonObject nested = asObject(caseObj.get("model"));
                            if (nested != null && hasCustomModelDataProperty(nested)) {
                                return true;
                            }
                        }
                    }
                }
                // Verifica no fallback (que pode ser um model direto)
                if (model.has("fallback")) {
                    JsonObject fallback = asObject(model.get("fallback"));
                    if (fallback != null && hasCustomModelDataProperty(fallback)) {
                        return true;
                    }
                }
                // Se o select tem a propriedade custom_model_data, já retorna true
                return model.has("property") && isCustomModelDataProperty(model.get("property").getAsString());
            }
            case "range_dispatch": {
                // Verifica em entries
                if (model.has("entries")) {
                    JsonArray entries = model.getAsJsonArray("entries");
                    for (JsonElement entry : entries) {
                        JsonObject entryObj = asObject(entry);
                        if (entryObj != null && entryObj.has("model")) {
                            JsonObject nested = asObject(entryObj.get("model"));
                            if (nested != null && hasCustomModelDataProperty(nested)) {
                                return true;
                            }
                        }
                    }
                }
                // Verifica no fallback (que pode ser um model direto)
                if (model.has("fallback")) {
                    JsonObject fallback = asObject(model.get("fallback"));
                    if (fallback != null && hasCustomModelDataProperty(fallback)) {
                        return true;
                    }
                }
                break;
            }
            case "composite": {
                // Verifica em models
                if (model.has("models")) {
                    JsonArray models = model.getAsJsonArray("models");
                    for (JsonElement element : models) {
                        JsonObject nested = asObject(element);
                        if (nested != null && hasCustomModelDataProperty(nested)) {
                            return true;
                        }
                    }
                }
                break;
            }
            case "condition": {
                // Verifica em on_true
                JsonObject onTrue = asObject(model.get("on_true"));
                if (onTrue != null && hasCustomModelDataProperty(onTrue)) {
                    return true;
                }
                
                // Verifica em on_false
                JsonObject onFalse = asObject(model.get("on_false"));
                if (onFalse != null && hasCustomModelDataProperty(onFalse)) {
                    return true;
                }
                break;
            }
            case "reference": {
                // reference: pode ter model que é um identificador (String) ou um objeto completo (JsonObject)
                if (model.has("model")) {
                    // Only inline objects are followed. A string reference would need the
                    // referenced model loaded.
                    JsonElement refElement = model.get("model");
                    // Se for JsonObject, verifica recursivamente
                    if (refElement.isJsonObject()) {
                        if (hasCustomModelDataProperty(refElement.getAsJsonObject())) {
                            return true;
                        }
                    }
                    // Se for String (identificador), não é verificado aqui
                    // pois precisaríamos carregar o modelo
                }
                break;
            }
            case "model": {
                // Como "model" é um caso especial, já verificamos o objeto principal (ele mesmo) acima
                // Não verificamos recursivamente para evitar processar modelos simples desnecessariamente
                // Apenas retornamos que não tem custom_model_data (já que o primeiro objeto não tinha)
                break;
            }
            default:
                break;
        }
        
        return false;
    }

    // Helpers --------------------------------------------------------------

    private String getTypeName(JsonObject model) {
        // Strips any namespace, so "minecraft:select" becomes "select". A missing type makes
        // callers treat the node as empty.
        if (!model.has("type")) {
            return null;
        }
        String type = model.get("type").getAsString();
        return type.substring(type.lastIndexOf(':') + 1);
    }

    /**
     * A case's "when" may be one value or a list of values; a list stands for its first value.
     */
    private String getWhenValue(JsonObject caseObj) {
        JsonElement when = caseObj.get("when");
        return (when.isJsonArray() ? when.getAsJsonArray().get(0) : when).getAsString();
    }

    /**
     * Returns null for null, absent or non-object elements, so callers can skip them with one
     * check.
     */
    private JsonObject asObject(JsonElement element) {
        try {
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Coleta todos os modelos que têm a propriedade custom_model_data recursivamente
     * @param when Lista de valores "when" coletados durante a travessia do objeto model
     * @param thresholds Lista de thresholds coletados de entradas de range_dispatch
     * @param item Item para este modelo (pode ser substituído por um mapeamento de Minecraft ID no type "model")
     */
	private void collectCustomModelItems(JsonObject model, class_1792 item, class_2960 identifier,
                                         List<class_1799> sink, Set<String> seenModelKeys, List<String> when, List<Float> thresholds) {
        // "when" and "thresholds" collect values along the path from the root. Leaf stacks are
        // built from the very list objects passed in, so branches copy before adding instead of
        // appending in place. Otherwise sibling subtrees would share values.
        String typeName = getTypeName(model);
        if (typeName == null) {
            return;
        }
        
        switch (typeName) {
            case "model": {
                if (!model.has("model")) {
                    return;
                }
                
                JsonElement modelElement = model.get("model");
                if (modelElement.isJsonPrimitive()) {
                    String modelName = modelElement.getAsString();
                    // Names containing "blocking" or "pulling", in any case, are skipped. So are a
                    // "base" containing "blocking" and any collected "when" containing "blocking".
                    String modelNameLower = modelName.toLowerCase();
                    
                    // Filtra modelos com "blocking" ou "pulling" no nome
                    if (modelNameLower.contains("blocking")) {
                        return; // Modelo com "blocking" no nome, ignora
                    }
                    if (modelNameLower.contains("pulling")) {
                        return; // Modelo com "pulling" no nome, ignora
                    }
                    
                    // Filtra modelos que têm "blocking" no campo "base"
                    if (model.has("base")) {
                        JsonElement baseElement = model.get("base");
                        if (baseElement.isJsonPrimitive()) {
                            String baseValue = baseElement.getAsString().toLowerCase();
                            if (baseValue.contains("blocking")) {
                                return; // Campo "base" com "blocking", ignora
                            }
                        }
                    }
                    
                    // Filtra modelos com predicate que contém "blocking"
                    for (String predicate : when) {
                        if (predicate != null && predicate.toLowerCase().contains("blocking")) {
                            return; // Predicate com "blocking", ignora
                        }
                    }
                    
                    class_1792 actualItem = item;
                    if (actualItem == null) {
                        return;
                    }
                    
                    // Verifica se o modelo tem mapeamento específico para Minecraft ID
                    // Extrai o segmento do modelo final para buscar o mapeamento
                    String modelPathSegment = modelName;
                    if (modelPathSegment.contains("/")) {
                        modelPathSegment = modelPathSegment.substring(modelPathSegment.lastIndexOf('/') + 1);
                    }
                    if (modelPathSegment.contains(":")) {
                        modelPathSegment = modelPathSegment.substring(modelPathSegment.indexOf(':') + 1);
                    }
                    
                    class_2960 actualMinecraftId = modelToMinecraftId.get(modelPathSegment);
                    boolean hasMinecraftIdMapping = (actualMinecraftId != null);
                    
                    // A mapped segment swaps in the mapped item when the registry has it, and it
                    // skips the depth filter either way.
                    if (hasMinecraftIdMapping) {
                        class_1792 mappedItem = class_7923.field_41178.method_63535(actualMinecraftId);
                        if (mappedItem != null) {
                            actualItem = mappedItem;
                        }
                    } else {
                        // FILTRO: Pelo menos 3 níveis no path do modelo
                        // Extrai o path completo do modelo (sem namespace)
                        String pathToAnalyze = modelName;
                        if (pathToAnalyze.contains(":")) {
                            pathToAnalyze = pathToAnalyze.substring(pathToAnalyze.indexOf(':') + 1);
                        }
                        
                        // The path after the first colon needs at least three segments. "item/foo"
                        // (2) is skipped and "pepeland/item/foo" (3) is kept.
                        String[] pathSegments = pathToAnalyze.split("/");
                        int segmentCount = pathSegments.length;
                        if (segmentCount < 3) {
                            return; // Não tem pelo menos 3 níveis, ignora
                        }
                    }
                    
                    String itemIdForModel = class_7923.field_41178.method_10221(actualItem).toString();
                    
                    // Cria o ItemStack
                    class_1799 stack = new class_1799(actualItem, 1);
                    if (stack.method_7960()) {
                        return;
                    }
                    
                    // Tenta encontrar o ipatternName para este modelo usando o modelPathSegment (não o modelName completo)
                    String lookupKey = itemIdForModel + ":" + modelPathSegment;
                    String ipatternNameForModel = modelToIpatternName.get(lookupKey);
                    String displayName;
                    String keyModelName;
                    
                    if (ipatternNameForModel != null && !ipatternNameForModel.isEmpty()) {
                        displayName = ipatternNameForModel;
                        keyModelName = ipatternNameForModel;
                    } else {
                        displayName = modelPathSegment;
                        keyModelName = modelPathSegment;
                    }
                    
                    // Evita duplicatas: chave = nomeSegment:itemId (sem caminho completo e namespace)
                    String modelKey = keyModelName + ":" + itemIdForModel;
                    if (seenModelKeys.contains(modelKey)) {
                        return;
                    }
                    seenModelKeys.add(modelKey);
                    
                    // O nome do item é o ipatternName se houver, senão o segmento do modelo
                    // Adiciona o nome do item usando Text literal (não traduzível)
                    stack.method_57379(class_9334.field_50239, class_2561.method_43470(displayName));
                    
                    // Armazena os valores "when" coletados e thresholds dentro do CustomModelData para uso na renderização
                    class_9280 customModelData = new class_9280(
                        thresholds,  // floats
                        new ArrayList<>(),  // flags
                        when,  // strings
                        new ArrayList<>()   // colors
                    );
                    stack.method_57379(class_9334.field_49637, customModelData);
                    sink.add(stack);
                }
                break;
            }
            // The fallback is collected before the cases, with the unchanged "when" list. A model
            // reachable from both keeps the fallback's shorter list, because the first key seen
            // wins.
            case "select": {
                // Processa o fallback primeiro (se houver)
                if (model.has("fallback")) {
                    JsonObject fallback = asObject(model.get("fallback"));
                    if (fallback != null) {
                        collectCustomModelItems(fallback, item, identifier, sink, seenModelKeys, when, thresholds);
                    }
                }
                
                // Processa os cases
                if (model.has("cases")) {
                    JsonArray cases = model.getAsJsonArray("cases");
                    for (JsonElement caseElem : cases) {
                        JsonObject caseObj = asObject(caseElem);
                        if (caseObj == null) continue;
                        
                        // Qualquer valor de "when" tem prioridade
                        String whenValue = caseObj.has("when") ? getWhenValue(caseObj) : null;
                        // Cases sem "when" são ignorados
                        if (whenValue == null || whenValue.isEmpty()) continue;
                        
                        // Verifica se este "when" tem mapeamento para Minecraft ID
                        // Se tiver, usa o mapeamento em vez do item original
                        class_2960 mappedMinecraftId = modelToMinecraftId.get(whenValue);
                        String currentItemId = class_7923.field_41178.method_10221(item).toString();
                        
                        // A flat case is one whose "when" maps to this very item. It becomes one
                        // stack named after the "when" value, and its model is not descended into.
                        if (mappedMinecraftId != null && mappedMinecraftId.toString().equals(currentItemId)) {
                            // Este "when" tem mapeamento E o mapeamento corresponde ao item atual
                            // Isso indica que esta é uma estrutura flat (case -> case.model -> case.model.model)
                            // e devemos pular o processamento recursivo e adicionar o case diretamente
                            
                            // Obtém o item mapeado
                            class_1792 mappedItem = class_7923.field_41178.method_63535(mappedMinecraftId);
                            if (mappedItem != null) {
                                // Cria o ItemStack para este caso
                                class_1799 caseStack = new class_1799(mappedItem, 1);
                                if (!caseStack.method_7960()) {
                                    String caseItemId = mappedMinecraftId.toString();
                                    // This key shares the seen set with leaf keys. A leaf segment
                                    // equal to this "when" under the same item is dropped.
                                    String caseModelKey = whenValue + ":" + caseItemId;
                                    
                                    // Evita duplicatas
                                    if (seenModelKeys.contains(caseModelKey)) {
                                        continue;
                                    }
                                    seenModelKeys.add(caseModelKey);
                                    
                                    // Usa o valor "when" como nome do item (ex: "axolotl")
                                    caseStack.method_57379(class_9334.field_50239, class_2561.method_43470(whenValue));
                                    
                                    // Cria CustomModelData com o valor "when"
                                    List<String> casePredicates = new ArrayList<>(when);
                                    casePredicates.add(whenValue);
                                    class_9280 caseCustomModelData = new class_9280(
                                        thresholds,  // floats
                                        new ArrayList<>(),  // flags
                                        casePredicates,  // strings (predicates incluindo "when" atual)
                                        new ArrayList<>()   // colors
                                    );
                                    caseStack.method_57379(class_9334.field_49637, caseCustomModelData);
                                    sink.add(caseStack);
                                }
                            }
                            // NÃO processa o model deste case recursivamente para evitar duplicatas
                        } else {
                            // Processa normalmente (não tem mapeamento ou mapeamento não corresponde ao item atual)
                            JsonObject nested = asObject(caseObj.get("model"));
                            if (nested != null) {
                                // Cria uma nova lista com o "when" atual adicionado
                                // Este "when" deve ser usado para todos os modelos dentro deste case
                                List<String> newWhen = new ArrayList<>(when);
                                newWhen.add(whenValue);
                                
                                collectCustomModelItems(nested, item, identifier, sink, seenModelKeys, newWhen, thresholds);
                            }
                        }
                    }
                }
                break;
            }
            case "range_dispatch": {
                // Para range_dispatch, coleta o threshold de cada entrada
                if (model.has("entries")) {
                    JsonArray entries = model.getAsJsonArray("entries");
                    for (JsonElement entry : entries) {
                        JsonObject entryObj = asObject(entry);
                        if (entryObj == null) continue;
                        
                        // Captura o threshold
                        if (entryObj.has("threshold")) {
                            float thresholdValue = entryObj.get("threshold").getAsFloat();
                            
                            // Processa o modelo dentro desta entrada
                            JsonObject nested = asObject(entryObj.get("model"));
                            if (nested == null) continue;
                            
                            // Cria uma nova lista com o threshold atual adicionado
                            // Este threshold deve ser usado para todos os modelos dentro desta entrada
                            List<Float> newThresholds = new ArrayList<>(thresholds);
                            newThresholds.add(thresholdValue);
                            
                            collectCustomModelItems(nested, item, identifier, sink, seenModelKeys, when, newThresholds);
                        }
                    }
                }
                
                // Processa o fallback se houver
                if (model.has("fallback")) {
                    JsonObject fallback = asObject(model.get("fallback"));
                    if (fallback != null) {
                        collectCustomModelItems(fallback, item, identifier, sink, seenModelKeys, when, thresholds);
                    }
                }
                break;
            }
            case "composite": {
                // Processa todos os modelos dentro do composite
                if (model.has("models")) {
                    JsonArray models = model.getAsJsonArray("models");
                    for (JsonElement element : models) {
                        JsonObject nested = asObject(element);
                        if (nested == null) continue;
                        
                        collectCustomModelItems(nested, item, identifier, sink, seenModelKeys, when, thresholds);
                    }
                }
                break;
            }
            case "condition":
                // Processa on_true e on_false
                String itemIdStr = class_7923.field_41178.method_10221(item).toString();
                // For minecraft:shield and minecraft:crossbow only on_false is collected. on_false
                // is collected for every item.
                boolean isShield = itemIdStr.equals("minecraft:shield");
                boolean isCrossbow = itemIdStr.equals("minecraft:crossbow");
                
                // Processa on_true APENAS se NÃO for shield ou crossbow
                if (!isShield && !isCrossbow) {
                    JsonObject onTrue = asObject(model.get("on_true"));
                    if (onTrue != null) {
                        collectCustomModelItems(onTrue, item, identifier, sink, seenModelKeys, when, thresholds);
                    }
                }
                
                // Processa on_false se existir, para qualquer item
                JsonObject onFalse = asObject(model.get("on_false"));
                if (onFalse != null) {
                    collectCustomModelItems(onFalse, item, identifier, sink, seenModelKeys, when, thresholds);
                }
                break;
                
            case "reference": {
                // reference: pode ter model que é um identificador (String) ou um objeto completo (JsonObject)
                if (model.has("model")) {
                    JsonElement refElement = model.get("model");
                    
                    // Se for JsonPrimitive (String), não é resolvido:
                    // não podemos carregar modelos durante a leitura de itens
                    if (refElement.isJsonPrimitive() || !refElement.isJsonObject()) {
                        break;
                    }
                    // Se for JsonObject, processa recursivamente
                    collectCustomModelItems(refElement.getAsJsonObject(), item, identifier, sink, seenModelKeys, when, thresholds);
                }
                break;
            }
            default:
                // Para outros tipos, verifica campos comuns
                if (model.has("model")) {
                    JsonElement modelElem = model.get("model");
                    if (modelElem.isJsonObject()) {
                        collectCustomModelItems(modelElem.getAsJsonObject(), item, identifier, sink, seenModelKeys, when, thresholds);
                    }
                }
                break;
        }
    }

}
